/*
 * Log sink that writes to Android logcat, mapping priorities 1 to 5 onto verbose, debug, info,
 * warn and error.
 */
package com.tencent.mobilebase.log;

import android.util.Log;

public final class LogcatLogger extends AbstractLogger {
    protected String tagName;

    public LogcatLogger(String tagName) {
        // Usable at once: the logger is named "Logcat-" plus the tag and marked available.
        this.tagName = tagName;
        setName("Logcat-" + tagName);
        this.available = true;
    }

    public final void setTagName(String tagName) {
        // A null tag is ignored, and the previous tag is kept.
        if (tagName != null) {
            this.tagName = tagName;
        }
    }

    @Override
    public final boolean println(int priority, String tag, String msg) {
        // Returns false without writing when the logger is unavailable, the priority is below
        // minLevel, the tag or message is null, or the priority is outside 1 to 5.
        if (!isAvailable()) {
            return false;
        }
        if (!isLoggable(priority)) {
            return false;
        }
        if (tag == null || msg == null) {
            return false;
        }
        switch (priority) {
            case 1:
                Log.v(tag, msg);
                return true;
            case 2:
                Log.d(tag, msg);
                return true;
            case 3:
                Log.i(tag, msg);
                return true;
            case 4:
                Log.w(tag, msg);
                return true;
            case 5:
                Log.e(tag, msg);
                return true;
            default:
                return false;
        }
    }
}
