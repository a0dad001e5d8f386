/*
 * Static logging front that formats a message, fills in a default tag and hands the message to
 * each logger in the registry. Here the registry holds only the default logcat logger. The level
 * helpers call log with 2 for debug, 3 for info, 4 for warn and 5 for error, matching
 * LogcatLogger's priorities.
 */
package com.tencent.mobilebase.log;

import java.util.HashSet;
import java.util.Set;

public final class MobileBaseLogger extends LoggerRegistry {
    protected static final LogcatLogger defaultLogcat = new LogcatLogger("MobileBase");
    /**
     * Singleton registry read by log; its logger set is created on first use.
     */
    protected static MobileBaseLogger instance = new MobileBaseLogger();
    /**
     * Static threshold checked in log before any logger is reached. It is separate from each
     * logger's own minLevel.
     */
    protected static int minLevel = 1;
    protected static String tag = "MobileBase";

    @Override
    protected final Set<AbstractLogger> createLoggers() {
        Set<AbstractLogger> loggerSet = new HashSet<>();
        loggerSet.add(defaultLogcat);
        return loggerSet;
    }

    private static void log(int level, String logTag, String format, Object... args) {
        if (level >= minLevel) {
            if (logTag == null) {
                logTag = tag;
            }
            LoggerRegistry registry = instance;
            // The helpers pass no arguments, so format returns the text unchanged.
            String msg = AbstractLogger.format(format, args);
            // Stop at the first logger that does not accept the message.
            for (AbstractLogger l : registry.getLoggers()) {
                if (!l.println(level, logTag, msg)) {
                    return;
                }
            }
        }
    }

    public static void debugTagged(String logTag, String format) {
        log(2, logTag, format);
    }

    public static void debug(String format) {
        debugTagged(null, format);
    }

    public static void infoTagged(String logTag, String format) {
        log(3, logTag, format);
    }

    public static void info(String format) {
        infoTagged(null, format);
    }

    public static void warnTagged(String logTag, String format) {
        log(4, logTag, format);
    }

    public static void warn(String format) {
        warnTagged(null, format);
    }

    public static void errorTagged(String logTag, String format) {
        log(5, logTag, format);
    }

    public static void error(String format) {
        errorTagged(null, format);
    }

    /**
     * Updates both the default tag used by log and the logcat logger's tag name. A null tag is
     * stored here but ignored by setTagName.
     */
    public static void setTag(String tag) {
        MobileBaseLogger.tag = tag;
        defaultLogcat.setTagName(tag);
    }
}
