/*
 * Base type for the cart animation layout, exposing the start and end cover images and their
 * rounded containers, a badge frame with its circular background and count text, and the root.
 * inflate builds the layout through data binding's default component and casts the result to this
 * type. The superclass is given zero observed fields.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.widget.CircleImageView;
import com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout;

public abstract class WidgetCartAnimationBinding extends ViewDataBinding {
    public final ImageView ivAnimCover;
    public final ImageView ivAnimCoverEnd;
    public final CircleImageView ivBadgeBackground;
    public final FrameLayout layoutAnimBadge;
    public final RoundedRelativeLayout layoutAnimCover;
    public final RoundedRelativeLayout layoutAnimCoverEnd;
    public final ConstraintLayout root;
    public final TextView tvBadgeCount;

    /**
     * Parameter order must line up with the slot casts in the implementing constructor; several
     * pairs share a type, so a mismatch would still compile.
     */
    protected WidgetCartAnimationBinding(Object bindingComponent, @NonNull View view, int executeBindings, ImageView ivAnimCover, ImageView ivAnimCoverEnd, CircleImageView ivBadgeBackground, FrameLayout layoutAnimBadge, RoundedRelativeLayout layoutAnimCover, RoundedRelativeLayout layoutAnimCoverEnd, ConstraintLayout root, TextView tvBadgeCount) {
        super(bindingComponent, view, 0);
        this.ivAnimCover = ivAnimCover;
        this.ivAnimCoverEnd = ivAnimCoverEnd;
        this.ivBadgeBackground = ivBadgeBackground;
        this.layoutAnimBadge = layoutAnimBadge;
        this.layoutAnimCover = layoutAnimCover;
        this.layoutAnimCoverEnd = layoutAnimCoverEnd;
        this.root = root;
        this.tvBadgeCount = tvBadgeCount;
    }

    // Attaches to the parent only when attachToParent is true.
    public static WidgetCartAnimationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent) {
        // The cast assumes widget_cart_animation resolves to a WidgetCartAnimationBinding; the
        // layout must be set up for data binding.
        return (WidgetCartAnimationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.widget_cart_animation, root, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
