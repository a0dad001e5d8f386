/*
 * Static holders for the module's application context and two worker pools; the pools are made on
 * first use under the class lock, so each is created once.
 */
package com.tencent.qqmusic.module.common;

import android.content.Context;

import com.milevio.core.util.ContextHolder;
import com.tencent.qqmusic.module.common.thread.PriorityThreadPool;

/**
 * Process-wide context and worker pools of the common module.
 */
public final class Global {
    private static Context context;
    private static PriorityThreadPool bgPool;
    private static PriorityThreadPool cachePool;

    private Global() {
    }

    public static void init(Context ctx) {
        // Falls back to ctx itself when it reports no application context.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /**
     * The application context; before init it is taken from the running application.
     */
    public static Context getContext() {
        return context != null ? context : ContextHolder.getContext();
    }

    public static synchronized PriorityThreadPool bg() {
        if (bgPool == null) {
            bgPool = new PriorityThreadPool("common-bg", 2);
        }
        return bgPool;
    }

    public static synchronized PriorityThreadPool cache() {
        if (cachePool == null) {
            cachePool = new PriorityThreadPool("common-cache", 1);
        }
        return cachePool;
    }
}
