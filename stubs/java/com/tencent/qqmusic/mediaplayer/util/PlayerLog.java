// Stands in for the player SDK's log facade (com.tencent.qqmusic.mediaplayer.util.PlayerLog, not
// served): the calls the code makes, written to android.util.Log.
package com.tencent.qqmusic.mediaplayer.util;

import android.util.Log;

public final class PlayerLog {
    private PlayerLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void logException(String tag, Throwable t) {
        Log.e(tag, "exception", t);
    }
}
