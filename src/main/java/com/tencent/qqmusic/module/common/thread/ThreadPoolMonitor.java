package com.tencent.qqmusic.module.common.thread;

/** Watches the jobs of a PriorityThreadPool. */
public interface ThreadPoolMonitor {
    void add(Worker<?> worker);

    void remove(Worker<?> worker);
}
