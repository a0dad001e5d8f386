package com.tencent.blackkey.frontend.adapters.binding;

import android.widget.ImageView;

/**
 * Data-binding adapters that put a drawable resource into an ImageView; 0 or null leaves it as is.
 */
public final class ImageBindingAdapter {
    private ImageBindingAdapter() {
    }

    public static void setIconResource(ImageView view, int resId) {
        setImageRes(view, resId);
    }

    public static void setIconId(ImageView view, Integer iconId) {
        if (iconId != null) {
            setImageRes(view, iconId);
        }
    }

    public static void setImageRes(ImageView view, int resId) {
        if (resId != 0) {
            view.setImageResource(resId);
        }
    }
}
