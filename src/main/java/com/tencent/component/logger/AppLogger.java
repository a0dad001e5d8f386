/*
 * Static logging front that forwards every call to a LogDelegate. By default the delegate writes
 * to Android's Log at the matching level.
 */
package com.tencent.component.logger;

import android.util.Log;

public final class AppLogger {
    private static final LogDelegate defaultDelegate = new LogDelegate() {
        @Override
        public final void d(String tag, String message) {
            Log.d(tag, message);
        }

        @Override
        public final void i(String tag, String message) {
            Log.i(tag, message);
        }

        @Override
        public final void w(String tag, String message) {
            Log.w(tag, message);
        }

        @Override
        public final void e(String tag, String message) {
            Log.e(tag, message);
        }
    };
    /**
     * Volatile, so a new value written to this field is seen by every thread on its next log call.
     */
    private static volatile LogDelegate delegate = defaultDelegate;

    public interface LogDelegate {
        void d(String tag, String message);

        void e(String tag, String message);

        void i(String tag, String message);

        void w(String tag, String message);
    }

    public static void d(String tag, String message) {
        getDelegate().d(tag, message);
    }

    public static void i(String tag, String message) {
        getDelegate().i(tag, message);
    }

    public static void w(String tag, String message) {
        getDelegate().w(tag, message);
    }

    public static void e(String tag, String message) {
        getDelegate().e(tag, message);
    }

    /**
     * The throwable is folded into a single error message: the text, a newline, then the stack
     * trace from Log.getStackTraceString.
     */
    public static void e(String tag, String message, Throwable tr) {
        getDelegate().e(tag, message + "\n" + Log.getStackTraceString(tr));
    }

    private static LogDelegate getDelegate() {
        LogDelegate logDelegate = delegate;
        // A null delegate falls back to the default, so a log call never lacks a target.
        return logDelegate != null ? logDelegate : defaultDelegate;
    }
}
