/*
 * Reports a caught throwable and message to the shared CrashHandler, tagged with the calling
 * thread.
 */
package com.tencent.blackkey.common.frameworks.crash;

import org.jetbrains.annotations.NotNull;

public final class CrashHandlerKt {
    public static final void reportCatch(@NotNull Throwable reportCatch, @NotNull String msg) {
        CrashHandler crashHandler = CrashHandler.INSTANCE;
        Thread thread = Thread.currentThread();
        crashHandler.reportCatchedException(thread, reportCatch, msg, null);
    }
}
