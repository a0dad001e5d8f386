/*
 * Blank-string test and alpha-byte helpers for packed ARGB ints; withAlpha clamps alpha to 0..255,
 * so withAlpha(300, 0x12345678) gives 0xFF345678.
 */
package com.bribetro.util;

public final class ColorTextUtils {
    public static boolean isBlank(String value) {
        return value == null || value.trim().length() <= 0;
    }

    public static int withAlpha(int alpha, int rgb) {
        int clamped = Math.min(255, Math.max(0, alpha));
        return (rgb & 0xffffff) + (clamped << 24);
    }

    public static int alphaOf(int color) {
        return (color >> 24) & 0xff;
    }
}
