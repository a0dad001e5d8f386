/*
 * Base for log sinks. Subclasses implement println and use isAvailable and isLoggable to decide
 * whether to write. format builds message text from a format string and arguments without letting
 * a formatting error escape.
 */
package com.tencent.mobilebase.log;

import android.util.Log;

import java.util.Locale;

public abstract class AbstractLogger {
    /**
     * Starts false; a subclass sets it once it is able to write.
     */
    protected volatile boolean available = false;
    protected int minLevel = 1;
    protected String name;

    public final void setName(String name) {
        this.name = name;
    }

    public abstract boolean println(int priority, String tag, String msg);

    public final boolean isAvailable() {
        return this.available;
    }

    protected final boolean isLoggable(int level) {
        return level >= this.minLevel;
    }

    /**
     * A null format gives an empty string. Without arguments the format is returned unchanged, so
     * a "%" in it is never interpreted. Formatting uses Locale.US, and a malformed format is
     * logged and yields an empty string.
     */
    public static String format(String format, Object... args) {
        if (format == null) {
            return "";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(Locale.US, format, args);
        } catch (Exception e) {
            Log.e("MobileBase-Logger", "Exception occurred when formatting string.", e);
            return "";
        }
    }
}
