/*
 * Static logging facade. d, i and e each check a public per-level flag, then either hand an
 * ILogPrinter a tag of the form "prefix#tag" and a message prefixed with the process id, or, when
 * no printer is set, append a timestamped line to an in-memory buffer. setLogPrinter flushes that
 * buffer as one info entry and empties it.
 */
package com.tencent.qqmusic.module.ipcframework.toolbox;

import android.os.Process;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class IPCLog {

    /**
     * Public and mutable; setting a flag to false drops that level entirely, including buffering.
     */
    public static boolean DEBUG_LOG_ENABLE = true;
    public static boolean INFO_LOG_ENABLE = true;
    public static boolean ERROR_LOG_ENABLE = true;

    /**
     * Stays 0 when myPid throws.
     */
    private static int pid;

    static {
        try {
            pid = Process.myPid();
        } catch(Throwable e){
            e.printStackTrace();
        }
    }

    private static ILogPrinter logPrinter;

    /**
     * Grows with every line logged before a printer is set; appends are synchronized.
     */
    private static StringBuffer cacheBuffer;
    private static SimpleDateFormat dateFormat;

    private static String TAG_PREFIX = "IPC";

    public static void setTagPrefix(String tagPrefix) {
        // Null becomes empty, so tags then read like "#FileOperator".
        TAG_PREFIX = tagPrefix == null ? "" : tagPrefix;
    }

    /**
     * 设置日志打印器
     */
    public static void setLogPrinter(ILogPrinter logPrinter) {
        IPCLog.logPrinter = logPrinter;

        if (logPrinter != null) {
            try {
                if (cacheBuffer != null) {
                    // The buffer goes in as an argument to "%s", so percent signs inside logged
                    // lines are not read as format directives.
                    i("IPCLog", "%s", cacheBuffer.toString());
                    cacheBuffer.setLength(0);
                }
            } catch (Exception e) {
                Log.e("IPCLog", "[printCacheLog]" + e.toString());
                e.printStackTrace();
            }
        }
    }

    public static void d(String tag, String message, Object... args) {
        if (DEBUG_LOG_ENABLE) {
            try {
                if (logPrinter == null) {
                    appendToCacheBuffer(tag, message, args);
                } else {
                    logPrinter.d(buildTag(tag), formatMessage(message, args));
                }
            } catch (Exception e) {
                // Formatting or printer failures, such as a format string that does not match its
                // arguments, fall back to the platform Log under the prefix tag.
                Log.e(TAG_PREFIX, "[d]" + e.toString());
                e.printStackTrace();
            }
        }
    }

    public static void i(String tag, String message, Object... args) {
        if (INFO_LOG_ENABLE) {
            try {
                if (logPrinter == null) {
                    appendToCacheBuffer(tag, message, args);
                } else {
                    logPrinter.i(buildTag(tag), formatMessage(message, args));
                }
            } catch (Exception e) {
                Log.e(TAG_PREFIX, "[i]" + e.toString());
                e.printStackTrace();
            }
        }
    }

    public static void e(String tag, String message, Object... args) {
        if (ERROR_LOG_ENABLE) {
            try {
                if (logPrinter == null) {
                    appendToCacheBuffer(tag, message, args);
                } else {
                    logPrinter.e(buildTag(tag), formatMessage(message, args));
                }
            } catch (Exception e) {
                Log.e(TAG_PREFIX, "[e]" + e.toString());
                e.printStackTrace();
            }
        }
    }

    // Keeps log lines until a printer is set
    private static synchronized void appendToCacheBuffer(String tag, String message, Object... args) {
        // Created on the first buffered line, with a fixed millisecond timestamp pattern.
        if(cacheBuffer == null) {
            cacheBuffer = new StringBuffer();
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        }
        // Example: prefix "IPC", tag "IPC", pid 1234 and message "[connect]" give "<time>
        // IPC#IPC[1234][connect]".
        cacheBuffer.append(dateFormat.format(System.currentTimeMillis())).append(' ')
                        .append(buildTag(tag)).append(formatMessage(message, args)).append('\n');
    }

    private static String buildTag(String tag) {
        return TAG_PREFIX + '#' + tag;
    }

    /**
     * A null message gives an empty string without the pid. When a caller passes no arguments,
     * args is an empty array rather than null, so String.format still runs.
     */
    private static String formatMessage(String message, Object... args) {
        if (message == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append('[').append(pid).append(']');

        sb.append(args != null ? String.format(Locale.US, message, args) : message);

        return sb.toString();
    }
}
