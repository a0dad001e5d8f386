package com.tencent.qqmusicrecognition.util;

import com.tencent.qqmusic.module.common.Global;

/**
 * The app's resources, read through the application context.
 */
public final class AppResources {
    private AppResources() {
    }

    public static String getString(int id) {
        return Global.getContext().getResources().getString(id);
    }

    public static float getDimension(int id) {
        return Global.getContext().getResources().getDimension(id);
    }
}
