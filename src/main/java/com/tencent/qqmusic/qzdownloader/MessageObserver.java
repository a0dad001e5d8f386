package com.tencent.qqmusic.qzdownloader;

import android.content.Context;

import com.tencent.qqmusic.qzdownloader.downloader.Downloader;
import com.tencent.qqmusic.qzdownloader.module.log.DownloadLog;
import com.tencent.qqmusic.qzdownloader.module.log.api.EnvProvider;
import com.tencent.qqmusic.qzdownloader.module.log.api.LogSink;

/**
 * The downloader module's entry: it keeps the application context and the app's environment and
 * log sink, and makes downloaders.
 */
public final class MessageObserver {
    private static Context appContext;
    private static EnvProvider envProvider;

    private MessageObserver() {
    }

    public static synchronized void init(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static synchronized void setListeners(EnvProvider env, LogSink sink) {
        envProvider = env;
        DownloadLog.sink = sink;
    }

    public static Context getContext() {
        return appContext;
    }

    public static EnvProvider getEnvProvider() {
        return envProvider;
    }

    /** A downloader named name; null before init. */
    public static synchronized Downloader createDownloader(String name) {
        if (appContext == null) {
            return null;
        }
        return new Downloader(name);
    }
}
