/*
 * Receives log lines as a tag and a message through three methods of the same shape.
 */
package com.tencent.qqmusic.module.ipcframework.toolbox;

public interface ILogPrinter {
    void d(String tag, String message);

    void i(String tag, String message);

    void e(String tag, String message);
}
