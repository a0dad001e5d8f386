package com.tencent.qqmusicrecognition.util;

import android.view.View;

/**
 * Data-binding adapters of the app's image views.
 */
public final class ImageBindingAdapter {
    private ImageBindingAdapter() {
    }

    /** Shows the view when [visible], else takes it out of the layout. */
    public static void bindVisibility(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
