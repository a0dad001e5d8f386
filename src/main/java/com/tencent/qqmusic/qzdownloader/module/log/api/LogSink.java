/*
 * Receiver that DownloadLog forwards to when set, with one method per level, each getting the
 * already prefixed tag.
 */
package com.tencent.qqmusic.qzdownloader.module.log.api;

/**
 * 下载模块日志的接口，由使用方提供
 */
public interface LogSink {

    void verbose(String tag, String msg, Throwable tr);

    void info(String tag, String msg, Throwable tr);

    void debug(String tag, String msg, Throwable tr);

    void error(String tag, String msg, Throwable e);

    void warn(String tag, String msg, Throwable tr);
}
