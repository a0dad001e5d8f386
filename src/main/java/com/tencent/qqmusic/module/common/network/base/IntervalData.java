package com.tencent.qqmusic.module.common.network.base;

/**
 * A span of time: set startTime when it begins and endTime when it ends (0 while open).
 */
public abstract class IntervalData {
    public long startTime;
    public long endTime;

    public final long duration() {
        return (endTime > 0 ? endTime : System.currentTimeMillis()) - startTime;
    }
}
