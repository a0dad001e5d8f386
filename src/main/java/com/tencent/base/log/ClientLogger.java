/*
 * Provides a static front end that tags each message with a one-bit level (verbose 1, debug 2,
 * info 4, warn 8, error 16). It passes the message, the calling thread and the current time to the
 * shared printer. The printer starts as a new AndroidLogPrinter, and the null checks turn logging
 * into a no-op if it is ever null.
 */
package com.tencent.base.log;

public final class ClientLogger {
    /**
     * Volatile so that every thread sees the current printer; each method reads it twice, once for
     * the check and once for the call.
     */
    private static volatile LogPrinter printer = new AndroidLogPrinter();

    public static void e(String classTag, String arg) {
        e(classTag, arg, null);
    }

    public static void e(String tag, String content, Throwable throwable) {
        if (printer != null) {
            printer.log(16, Thread.currentThread(), System.currentTimeMillis(), tag, content, throwable);
        }
    }

    public static void v(String classTag, String msg) {
        if (printer != null) {
            printer.log(1, Thread.currentThread(), System.currentTimeMillis(), classTag, msg, null);
        }
    }

    public static void d(String classTag, String msg) {
        if (printer != null) {
            printer.log(2, Thread.currentThread(), System.currentTimeMillis(), classTag, msg, null);
        }
    }

    public static void i(String tag, String msg) {
        if (printer != null) {
            printer.log(4, Thread.currentThread(), System.currentTimeMillis(), tag, msg, null);
        }
    }

    public static void w(String tag, String msg) {
        if (printer != null) {
            printer.log(8, Thread.currentThread(), System.currentTimeMillis(), tag, msg, null);
        }
    }
}
