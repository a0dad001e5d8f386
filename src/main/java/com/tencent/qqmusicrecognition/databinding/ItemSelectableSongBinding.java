/*
 * Holds typed references to the views of a selectable song item with a subtitle: check box, cover
 * image, rounded card, container, and title, subtitle and duration texts. The public constructor
 * does no lookup or null check, so the caller must pass each view already found.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout;

public final class ItemSelectableSongBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final CheckBox checkBox;

    public final RoundedRelativeLayout cardLayout;

    public final ImageView cover;

    public final ConstraintLayout container;

    public final TextView durationText;

    public final TextView subtitleText;

    public final TextView titleText;

    /**
     * The three TextView parameters sit side by side, so swapping titleText, subtitleText and
     * durationText would compile but bind the wrong views.
     */
    public ItemSelectableSongBinding(ConstraintLayout rootView, CheckBox checkBox, ImageView cover, RoundedRelativeLayout cardLayout, ConstraintLayout container, TextView titleText, TextView subtitleText, TextView durationText) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.cover = cover;
        this.cardLayout = cardLayout;
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.durationText = durationText;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
