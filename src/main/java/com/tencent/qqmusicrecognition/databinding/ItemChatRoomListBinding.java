/*
 * Declares the views of a chat room list item: title, subtitle, count, time and status texts, an
 * icon, a PAGView, left and right containers, a barrier, a rounded layout, and an included avatar
 * strip binding. The item's data is a ChatRoomInfoForTab, which concrete bindings receive through
 * setViewModel.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.bussiness.listen_together.tab.ChatRoomInfoForTab;
import com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout;

import org.libpag.PAGView;

public abstract class ItemChatRoomListBinding extends ViewDataBinding {
    @NonNull
    public final IncludeItemRoomAvatarBinding includeAvatar;
    @NonNull
    public final RoundedRelativeLayout roundedLayout;
    @NonNull
    public final LinearLayout leftContainer;
    @NonNull
    public final LinearLayout rightContainer;
    @NonNull
    public final PAGView pagView;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final Barrier barrier;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView countView;
    @NonNull
    public final TextView timeView;
    @NonNull
    public final TextView statusView;
    // variables
    protected ChatRoomInfoForTab viewModel;

    protected ItemChatRoomListBinding(Object bindingComponent, View root, int localFieldCount, IncludeItemRoomAvatarBinding includeAvatar, RoundedRelativeLayout roundedLayout, LinearLayout leftContainer, LinearLayout rightContainer, PAGView pagView, ImageView iconView, Barrier barrier, TextView titleView, TextView subtitleView, TextView countView, TextView timeView, TextView statusView) {
        // Six local observable slots are reserved for the concrete binding's registrations.
        super(bindingComponent, root, 6);
        this.includeAvatar = includeAvatar;
        // Registering the include as a contained binding makes this binding its parent, so the
        // avatar strip's rebind requests go through this one.
        setContainedBinding(this.includeAvatar);
        this.roundedLayout = roundedLayout;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.pagView = pagView;
        this.iconView = iconView;
        this.barrier = barrier;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.countView = countView;
        this.timeView = timeView;
        this.statusView = statusView;
    }

    public abstract void setViewModel(@Nullable ChatRoomInfoForTab viewModel);
}
