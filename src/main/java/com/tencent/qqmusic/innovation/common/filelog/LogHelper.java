/*
 * Static front end for logging. Each level method can print to logcat, then formats the message
 * into one line carrying level, timestamp with milliseconds, thread id, process id and tag, and
 * passes it to output. output forwards the line to the shared BufferedFileLogWriter when one is
 * set. Failures inside a logging call are caught and routed to error or printStackTrace, so
 * callers never see an exception.
 */
package com.tencent.qqmusic.innovation.common.filelog;

import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class LogHelper {
    private static boolean logcatEnabled = true;// 是否调用Log.X输出日志
    private static boolean fileLogEnabled = true;// 是否记录日志到文件
    /**
     * Written into every line as PID, and 0 by default.
     */
    private static int processId = 0; // 进程 ID

    /**
     * SimpleDateFormat is not thread-safe, so each thread lazily gets its own instance through
     * getDateFormat.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormatHolder =
            new ThreadLocal<SimpleDateFormat>();// 线程安全
    private static String logPrefix = "";
    public static int shortLogLength = 100;
    public static int longLogLength = 200;
    /**
     * While this is null, output discards every line and only logcat receives messages.
     */
    private static BufferedFileLogWriter fileWriter = null;// 日志文件写入器

    public static void info(String tag, String msg) {
        try {
            if (msg == null) {
                return;
            }

            if (logcatEnabled) {
                Log.i(tag, msg);// 调用系统接口打印
            }

            String logMsg = formatLine("Info", tag, msg);// 格式化日志
            // Unlike debug, this path writes to the file writer without checking fileLogEnabled.
            output(logMsg);// 输出到文件
        } catch (Throwable e) {
            errorWithStack("MLog", "", e);
        }
    }

    /**
     * 处理下日志格式
     * @param type 日志等级
     * @param tag 模块
     * @param msg 消息
     * @return
     */
    private static String formatLine(String type, String tag, String msg) {
        // Produces lines such as "[Debug][2000-01-01 12:00:00.007][TID:12][PID:0][Net]text"
        // followed by a newline.
        StringBuilder b = new StringBuilder(200);

        long threadNo = Thread.currentThread().getId(); // 获取当前运行的线程
        String threadNoStr = String.format("TID:%d", threadNo);
        String processStr = String.format("PID:%d", processId);

        b.append("[");
        b.append(type);
        b.append("]");

        long ms = System.currentTimeMillis() % 1000L;// 毫秒
        Date now = new Date(System.currentTimeMillis());
        b.append("[");
        b.append(getDateFormat().format(now)); // 格式化时间
        b.append('.');
        // Pads the milliseconds to three digits: 7 becomes "007", 45 becomes "045", and 123 stays
        // as is.
        if (ms < 10L) {
            b.append("00"); // 补0
        } else if (ms < 100L) {
            b.append('0'); // 补0
        }
        b.append(ms);
        b.append("]");

        b.append("[");
        b.append(threadNoStr);
        b.append("]");

        b.append("[");
        b.append(processStr);
        b.append("]");

        b.append("[");
        b.append(tag);
        b.append("]");
        b.append(msg);
        b.append("\n");
        return b.toString();
    }

    public static void debug(String tag, String msg) {
        try {
            if (msg == null) {
                return;
            }

            if (logcatEnabled) {
                Log.d(tag, msg);// 调用系统接口打印
            }

            if (fileLogEnabled) {
                String logMsg = formatLine("Debug", tag, msg);// 格式化日志
                output(logMsg);// 输出到文件
            }

        } catch (Throwable e) {
            errorWithStack("MLog", "", e);
        }
    }

    /**
     * A null throwable logs msg alone. With a throwable but a null tag, nothing is logged.
     */
    public static void errorWithStack(String tag, String msg, Throwable t) {
        if (t == null) {
            error(tag, msg);
        }else{
            try {
                if (tag != null) {
                    // String concatenation turns a null msg into the text "null", so the stack
                    // trace is still logged.
                    error(tag, msg + "\n" + Log.getStackTraceString(t));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void logThrowable(String tag, Throwable t) {
        errorWithStack(tag, "", t);
    }

    public static void error(String tag, String msg) {
        try {
            // Both tag and message are needed; a null in either skips logcat and the file.
            if (tag == null || msg == null)
                return;

            if (logcatEnabled) {
                Log.e(tag, msg);
            }

            String line = formatLine("Error", tag, msg);
            output(line);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void warn(String tag, String msg, Throwable t) {
        try {

            if (logcatEnabled) {
                Log.w(tag, msg);
            }

            // Logcat has already received msg without the throwable's text. The file line joins
            // them with no separator: "Load failed" plus "timeout" gives "Load failedtimeout".
            msg += t.getMessage();
            String line = formatLine("warning", tag, msg);
            output(line);
        } catch (Exception e) {
            // Any failure here, including one from reading t, is logged under the MLog tag.
            errorWithStack("MLog", "", e);
        }
    }

    /**
     * 输出
     * @param msg
     */
    private static void output(String msg) {
        // Empty lines are skipped as well as null ones.
        if (fileWriter != null && !TextUtils.isEmpty(msg)) {
            fileWriter.append(msg);
        }

    }

    private static SimpleDateFormat getDateFormat() {
        SimpleDateFormat dateFormat = dateFormatHolder
                .get();
        // Created on first use in each thread with the default locale.
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.getDefault());
            dateFormatHolder.set(dateFormat);
        }
        return dateFormat;
    }
}
