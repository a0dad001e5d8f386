package com.tencent.qqmusicrecognition.util;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.tencent.component.song.SongInfo;
import com.tencent.qqmusicrecognition.modular.cover.CoverUtils;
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

    /** The song whose cover the view shows, loaded from the server; null shows the placeholder. */
    public static void setCoverImage(CoverImageView view, SongInfo song) {
        if (song == null) {
            if (view.getSong() != null) {
                Glide.with(view).clear(view);
            }
            view.setSong(null);
            return;
        }
        view.setSong(song);
        Glide.with(view)
                .load(CoverUtils.INSTANCE.getSongPicture(song, CoverUtils.PictureSize.PIC_SIZE_MINI))
                .placeholder(view.getPlaceholder())
                .into(view);
    }

    /** Shows the view when [visible], else takes it out of the layout. */
    public static void bindVisibility(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
