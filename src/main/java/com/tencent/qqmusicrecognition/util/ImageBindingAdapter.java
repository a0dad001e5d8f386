package com.tencent.qqmusicrecognition.util;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.tencent.component.song.SongInfo;
import com.tencent.qqmusicrecognition.widget.CoverImageView;

/**
 * Data-binding adapters of the app's image views.
 */
public final class ImageBindingAdapter {
    private ImageBindingAdapter() {
    }

    /** The drawable a cover shows while it has no song. */
    public static void setPlaceholder(CoverImageView view, Drawable placeholder) {
        view.setPlaceholder(placeholder);
    }

    /** The song whose cover the view shows; null shows the placeholder. */
    public static void setCoverImage(CoverImageView view, SongInfo song) {
        view.setSong(song);
    }

    /** Shows the view when [visible], else takes it out of the layout. */
    public static void bindVisibility(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
