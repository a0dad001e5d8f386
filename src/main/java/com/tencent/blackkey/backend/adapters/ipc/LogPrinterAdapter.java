/*
 * Routes the IPC framework's log output into the app Logger, forwarding error and info messages
 * with their tags and dropping debug messages.
 */
package com.tencent.blackkey.backend.adapters.ipc;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusic.module.ipcframework.toolbox.ILogPrinter;

final class LogPrinterAdapter implements ILogPrinter {
    @Override
    public final void d(String tag, String message) {
    }

    @Override
    public final void e(String tag, String message) {
        Logger.Companion.e(tag, message);
    }

    @Override
    public final void i(String tag, String message) {
        Logger.Companion.i(tag, message);
    }
}
