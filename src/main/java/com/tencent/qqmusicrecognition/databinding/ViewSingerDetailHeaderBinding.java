/*
 * Base type for the singer detail header. It exposes the avatar, follow icon, follow text and name
 * views, declares no variables and gives the superclass zero observed fields.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.widget.CircleImageView;

public abstract class ViewSingerDetailHeaderBinding extends ViewDataBinding {
    public final CircleImageView ivSinger;
    public final ImageView singerFollow;
    public final TextView singerFollowText;
    public final TextView singerName;

    /**
     * The parameter order (avatar, follow icon, follow text, name) must match the casts in the
     * implementing constructor, which take slots 1, 3, 4 and 2.
     */
    protected ViewSingerDetailHeaderBinding(Object bindingComponent, @NonNull View view, int executeBindings, CircleImageView ivSinger, ImageView singerFollow, TextView singerFollowText, TextView singerName) {
        super(bindingComponent, view, 0);
        this.ivSinger = ivSinger;
        this.singerFollow = singerFollow;
        this.singerFollowText = singerFollowText;
        this.singerName = singerName;
    }
}
