/*
 * Provides a base class that filters entries by an enabled flag and a bit mask before handing them
 * to the subclass's write. The default mask of 63 covers the six level bits 1 through 32.
 */
package com.tencent.base.log;

public abstract class LogPrinter {
    private volatile int logMask = 63;
    private MessageObserver observer = MessageObserver.INSTANCE;
    private volatile boolean enabled = true;

    public LogPrinter() {
        this(63, true, MessageObserver.INSTANCE);
    }

    private LogPrinter(int logMask, boolean enabled, MessageObserver observer) {
        this.observer = observer;
    }

    public final void log(int logType, Thread current, long timestamp, String tag, String message, Throwable throwable) {
        // every bit of the log type has to be enabled in the mask
        if (enabled && (logType & logMask) == logType) {
            write(logType, tag, message, throwable);
        }
    }

    protected abstract void write(int level, String tag, String message, Throwable throwable);
}
