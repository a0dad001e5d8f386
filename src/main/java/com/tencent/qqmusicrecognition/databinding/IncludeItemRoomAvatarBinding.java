/*
 * Holds references to the views of an avatar strip layout: five avatar images, a more-count text
 * and a rounded layout. It has no binding variables.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout;

public abstract class IncludeItemRoomAvatarBinding extends ViewDataBinding {
    @NonNull
    public final RoundedRelativeLayout roundedLayout;
    @NonNull
    public final ImageView avatarOne;
    @NonNull
    public final ImageView avatarTwo;
    @NonNull
    public final ImageView avatarThree;
    @NonNull
    public final ImageView avatarFour;
    @NonNull
    public final ImageView avatarFive;
    @NonNull
    public final TextView moreCountView;

    protected IncludeItemRoomAvatarBinding(Object bindingComponent, View root, int localFieldCount, RoundedRelativeLayout roundedLayout, ImageView avatarOne, ImageView avatarTwo, ImageView avatarThree, ImageView avatarFour, ImageView avatarFive, TextView moreCountView) {
        // Zero observable slots are reserved, since this layout declares no variables.
        super(bindingComponent, root, 0);
        this.roundedLayout = roundedLayout;
        this.avatarOne = avatarOne;
        this.avatarTwo = avatarTwo;
        this.avatarThree = avatarThree;
        this.avatarFour = avatarFour;
        this.avatarFive = avatarFive;
        this.moreCountView = moreCountView;
    }

}
