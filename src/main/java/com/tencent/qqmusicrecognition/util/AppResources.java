/*
 * Reads the app's strings, colors, drawables, dimensions and assets through the context that
 * Global.getContext() returns. That context is fetched again on every call, so each getter depends
 * on it being set, and nothing is cached here.
 */
package com.tencent.qqmusicrecognition.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.tencent.qqmusic.module.common.Global;

/**
 * The app's resources for code that holds no context, read through the application context.
 */
public final class AppResources {
    private AppResources() {
    }

    private static Context context() {
        return Global.getContext();
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static String[] getStringArray(int resId) {
        return context().getResources().getStringArray(resId);
    }

    public static int getColor(int resId) {
        // ContextCompat resolves colors and drawables across API levels, using the application
        // context's theme for any theme attributes.
        return ContextCompat.getColor(context(), resId);
    }

    public static ColorStateList getColorStateList(int resId) {
        return ContextCompat.getColorStateList(context(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(context(), resId);
    }

    public static float getDimension(int resId) {
        return context().getResources().getDimension(resId);
    }

    /**
     * Unlike getDimension, the size is rounded to whole pixels and a nonzero size never becomes
     * zero; for example, 0.4px gives 1.
     */
    public static int getDimensionPixelSize(int resId) {
        return context().getResources().getDimensionPixelSize(resId);
    }

    public static AssetManager getAssets() {
        return context().getAssets();
    }
}
