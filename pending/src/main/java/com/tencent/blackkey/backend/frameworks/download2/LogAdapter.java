package com.tencent.blackkey.backend.frameworks.download2;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusic.qzdownloader.module.log.api.LogSink;

/**
 * Forwards downloader logs to Logger. Verbose and debug messages are dropped.
 */
public final class LogAdapter implements LogSink {
    @Override // com.tencent.qqmusic.qzdownloader.module.log.api.LogSink
    public final void v(String module, String message, Throwable t) {
    }

    @Override // com.tencent.qqmusic.qzdownloader.module.log.api.LogSink
    public final void d(String module, String message, Throwable t) {
    }

    @Override // com.tencent.qqmusic.qzdownloader.module.log.api.LogSink
    public final void i(String module, String message, Throwable t) {
        Logger.Companion.i(module, message, t);
    }

    @Override // com.tencent.qqmusic.qzdownloader.module.log.api.LogSink
    public final void w(String module, String message, Throwable t) {
        Logger.Companion.w(module, message, t);
    }

    @Override // com.tencent.qqmusic.qzdownloader.module.log.api.LogSink
    public final void e(String module, String message, Throwable t) {
        // Logger.error takes the throwable before the message, unlike i and w.
        Logger.Companion.error(module, t, message);
    }
}
