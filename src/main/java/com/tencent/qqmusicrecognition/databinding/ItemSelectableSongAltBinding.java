/*
 * Holds typed references to the views of a selectable song item: a check box, cover and badge
 * images, a rounded card, a container, and title and duration texts. Unlike the inflating
 * bindings, it has a public constructor and does no lookup or null check, so the caller must
 * supply every view.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout;

public final class ItemSelectableSongAltBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ImageView badge;

    public final CheckBox checkBox;

    public final RoundedRelativeLayout cardLayout;

    public final ImageView cover;

    public final ConstraintLayout container;

    public final TextView durationText;

    public final TextView titleText;

    /**
     * Parameter order differs from field order: badge comes third, after cover, so positional
     * arguments must follow this signature.
     */
    public ItemSelectableSongAltBinding(ConstraintLayout rootView, CheckBox checkBox, ImageView cover, ImageView badge, RoundedRelativeLayout cardLayout, ConstraintLayout container, TextView titleText, TextView durationText) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.cover = cover;
        this.badge = badge;
        this.cardLayout = cardLayout;
        this.container = container;
        this.titleText = titleText;
        this.durationText = durationText;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
