/*
 * Sends log entries to android.util.Log, choosing the Log method from the level value that
 * LogPrinter.log passes down. Levels 16 and 32 both go to Log.e.
 */
package com.tencent.base.log;

import android.util.Log;

public final class AndroidLogPrinter extends LogPrinter {
    public static final AndroidLogPrinter INSTANCE = new AndroidLogPrinter();

    @Override
    protected final void write(int logLevel, String tag, String logContent, Throwable throwable) {
        switch (logLevel) {
            case 1:
                Log.v(tag, logContent, throwable);
                break;
            case 2:
                Log.d(tag, logContent, throwable);
                break;
            case 4:
                Log.i(tag, logContent, throwable);
                break;
            case 8:
                Log.w(tag, logContent, throwable);
                break;
            case 16:
            case 32:
                Log.e(tag, logContent, throwable);
                break;
            // Any value other than 1, 2, 4, 8, 16 or 32 is dropped without output.
            default:
                break;
        }
    }
}
