/*
 * Thin logging wrappers that prefix each tag with "Lrc#" and write to android.util.Log while no
 * sink is set. When a sink is set, every branch only builds a StringBuilder and discards it, so
 * nothing is written. Nothing in this class assigns sink or debugEnabled, so the Log path is taken
 * and isDebug returns false. Every method catches any Throwable and prints its stack trace, so a
 * failure inside logging does not reach the caller.
 */
package com.bribetro.util;

import android.util.Log;

public final class Logger {
    private static LogSink sink = null;
    private static boolean debugEnabled = false;

    public static void d(String tag, String message) {
        try {
            if (sink == null) {
                Log.d("Lrc#" + tag, message);
            } else if (debugEnabled) {
                new StringBuilder("Lrc#").append(tag);
            } else {
                new StringBuilder("Lrc#").append(tag);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void d(String tag, String fmt, Object... args) {
        try {
            if (sink == null) {
                // Formatting happens only when arguments are given. d("T", "%d lines", 3) logs "3
                // lines", while with no arguments the fmt text is logged verbatim and a "%" in it
                // is left alone.
                Log.d("Lrc#" + tag, args == null || args.length <= 0 ? fmt : String.format(fmt, args));
            } else if (debugEnabled) {
                new StringBuilder("Lrc#").append(tag);
            } else {
                new StringBuilder("Lrc#").append(tag);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void i(String tag, String message) {
        try {
            if (sink == null) {
                Log.i("Lrc#" + tag, message);
            } else {
                new StringBuilder("Lrc#").append(tag);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void e(String tag, String message) {
        try {
            if (sink == null) {
                Log.e("Lrc#" + tag, message);
            } else {
                new StringBuilder("Lrc#").append(tag);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void e(String tag, String message, Throwable throwable) {
        try {
            if (sink == null) {
                Log.e("Lrc#" + tag, message, throwable);
            } else {
                new StringBuilder("Lrc#").append(tag);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void logThrowable(String tag, Throwable throwable) {
        try {
            if (sink == null) {
                // Only toString() of the throwable is logged, without a stack trace, unlike the
                // three-argument e.
                Log.e("Lrc#" + tag, throwable.toString());
            } else {
                new StringBuilder("Lrc#").append(tag);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * info, error and debug simply forward to i, e and d.
     */
    public static void info(String tag, String message) {
        i(tag, message);
    }

    public static void error(String tag, String message) {
        e(tag, message);
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static boolean isDebug() {
        return debugEnabled;
    }
}
