package com.media.cyclone;

import com.tencent.blackkey.common.log.Logger;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 13}, d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u0010\u0010\u0003\u001a\u00020\08\u0006X\u0087\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0004"}, d2 = {"Lcom/lordaren/cyclone/CycloneLog;", "Lcom/tencent/qqmusic/component/log/Logger;", "()V", "p", "lib_release"})
public final class CycloneLog {
    public static final com.media.cyclone.CycloneLog INSTANCE;
    public static final com.media.cyclone.CycloneLog DEFAULT;
    public static final com.media.cyclone.CycloneLog LOG;
    public static final com.media.cyclone.CycloneLog MANAGER;
    public static final com.media.cyclone.CycloneLog info;
    public static final com.media.cyclone.CycloneLog error;

    private final String prefix;

    private CycloneLog(String prefix) {
        this.prefix = prefix;
    }

    private String tag(String tag) {
        return prefix + "#" + tag;
    }

    // Every entry goes to the app's one Logger under "cyclone#<tag>".
    public void d(String tag, String msg, Object... args) {
        Logger.d(tag(tag), msg, args);
    }

    public void i(String tag, String msg, Object... args) {
        Logger.i(tag(tag), msg, args);
    }

    public void w(String tag, String msg, Object... args) {
        Logger.w(tag(tag), msg, args);
    }

    public void e(String tag, String msg, Object... args) {
        Logger.e(tag(tag), msg, args);
    }

    public void e(String tag, String msg, Throwable t) {
        Logger.e(tag(tag), msg, t);
    }

    public void debug(String tag, String msg, Object... args) {
        d(tag, msg, args);
    }

    public void info(String tag, String msg, Object... args) {
        i(tag, msg, args);
    }

    public void error(String tag, String msg, Object... args) {
        e(tag, msg, args);
    }

    public void error(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }

    static {
        INSTANCE = new com.media.cyclone.CycloneLog("cyclone");
        DEFAULT = INSTANCE;
        LOG = INSTANCE;
        MANAGER = INSTANCE;
        info = INSTANCE;
        error = INSTANCE;
    }
}
