/*
 * Holds typed references to a song item's root, cover image, container and title text, all passed
 * directly to the public constructor with no lookup or null check.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemSongBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ImageView cover;

    public final ConstraintLayout container;

    public final TextView titleText;

    /**
     * rootView is what getRoot hands back; container is kept as a separate reference.
     */
    public ItemSongBinding(ConstraintLayout rootView, ImageView cover, ConstraintLayout container, TextView titleText) {
        this.rootView = rootView;
        this.cover = cover;
        this.container = container;
        this.titleText = titleText;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
