/*
 * Holds a lazily built set of loggers, shared by every caller of getLoggers.
 */
package com.tencent.mobilebase.log;

import java.util.Set;

public abstract class LoggerRegistry {
    protected volatile Set<AbstractLogger> loggers = null;

    protected abstract Set<AbstractLogger> createLoggers();

    public final Set<AbstractLogger> getLoggers() {
        // Double-checked locking on this registry. createLoggers runs once, unless it returns
        // null, in which case the next call tries again.
        if (this.loggers == null) {
            synchronized (this) {
                if (this.loggers == null) {
                    this.loggers = createLoggers();
                }
            }
        }
        return this.loggers;
    }
}
