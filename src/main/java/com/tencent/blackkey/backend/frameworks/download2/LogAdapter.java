/*
 * Forwards the downloader library's log calls to the app Logger, using module as the tag. Info,
 * warn and error pass through, while verbose and debug are dropped.
 */
package com.tencent.blackkey.backend.frameworks.download2;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusic.qzdownloader.module.log.api.LogSink;

public final class LogAdapter implements LogSink {
    /**
     * Discarded, like debug, so these messages never reach the app log.
     */
    @Override // com.tencent.qqmusic.qzdownloader.module.log.api.LogSink
    public final void verbose(String module, String message, Throwable t) {
    }

    @Override // com.tencent.qqmusic.qzdownloader.module.log.api.LogSink
    public final void debug(String module, String message, Throwable t) {
    }

    @Override // com.tencent.qqmusic.qzdownloader.module.log.api.LogSink
    public final void info(String module, String message, Throwable t) {
        Logger.Companion.i(module, message, t);
    }

    @Override // com.tencent.qqmusic.qzdownloader.module.log.api.LogSink
    public final void warn(String module, String message, Throwable t) {
        Logger.Companion.w(module, message, t);
    }

    @Override // com.tencent.qqmusic.qzdownloader.module.log.api.LogSink
    public final void error(String module, String message, Throwable t) {
        // Logger's error takes the throwable before the message, unlike i and w.
        Logger.Companion.error(module, t, message);
    }
}
