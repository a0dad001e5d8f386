package com.tencent.base;

import android.content.Context;

import com.tencent.qqmusic.module.common.Global;

/**
 * The application context for the base utilities: the one given to init, else the common
 * module's.
 */
public final class AppContext {
    private static volatile Context context;

    private AppContext() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        Context c = context;
        return c != null ? c : Global.getContext();
    }

    public static Context getApplicationContext() {
        return getContext();
    }

    public static Object getSystemService(String name) {
        Context c = getContext();
        return c == null ? null : c.getSystemService(name);
    }
}
