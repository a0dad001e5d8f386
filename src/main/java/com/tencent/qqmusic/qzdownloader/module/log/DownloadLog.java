/*
 * Each level method reads the static sink once into a local, so a concurrent reassignment between
 * the null check and the call cannot cause a null dereference. Every method also prefixes the tag
 * before output.
 */
package com.tencent.qqmusic.qzdownloader.module.log;

import android.util.Log;

import com.tencent.qqmusic.qzdownloader.module.log.api.LogSink;

/**
 * 下载模块日志，设置了LogSink时交给它输出，否则使用android.util.Log
 */
public final class DownloadLog {

    /**
     * Public and mutable; assigning it switches all later calls from android.util.Log to the sink.
     */
    public static LogSink sink;

    /**
     * warn and verbose take no throwable and pass null to the sink or Log.
     */
    public static void warn(String tag, String text) {
        LogSink sink = DownloadLog.sink;
        if (sink != null) {
            sink.warn(tag(tag), text, null);
        } else {
            Log.w(tag(tag), text, null);
        }
    }

    public static void error(String tag, String text, Throwable tr) {
        LogSink sink = DownloadLog.sink;
        if (sink != null) {
            sink.error(tag(tag), text, tr);
        } else {
            Log.e(tag(tag), text, tr);
        }
    }

    public static void info(String tag, String text, Throwable tr) {
        LogSink sink = DownloadLog.sink;
        if (sink != null) {
            sink.info(tag(tag), text, tr);
        } else {
            Log.i(tag(tag), text, tr);
        }
    }

    public static void debug(String tag, String text, Throwable tr) {
        LogSink sink = DownloadLog.sink;
        if (sink != null) {
            sink.debug(tag(tag), text, null);
        } else {
            Log.d(tag(tag), text, null);
        }
    }

    public static void verbose(String tag, String text) {
        LogSink sink = DownloadLog.sink;
        if (sink != null) {
            sink.verbose(tag(tag), text, null);
        } else {
            Log.v(tag(tag), text, null);
        }
    }

    /**
     * For example, "IPConfigStrategy" becomes "Downloader#IPConfigStrategy".
     */
    private static String tag(String tag) {
        return "Downloader#" + tag;
    }
}
