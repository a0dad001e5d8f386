package com.tencent.blackkey.frontend.text;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Converts dp to pixels and gives the screen size, from the system display metrics.
 */
public final class DimenUtils {
    private DimenUtils() {
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static float dpToPx(float dp) {
        return dp * metrics().density;
    }

    public static float dp(float dp) {
        return dpToPx(dp);
    }

    public static int screenWidth() {
        return metrics().widthPixels;
    }

    public static int screenHeight() {
        return metrics().heightPixels;
    }
}
