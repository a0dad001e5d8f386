/*
 * Creates pool threads that set their own priority as they start and then run the given task.
 */
package com.tencent.qqmusic.module.common.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Daemon threads named "name-N" that run at the given android.os.Process priority. */
public final class PriorityThreadFactory implements ThreadFactory {
    private final String name;
    private final int priority;
    private final AtomicInteger number = new AtomicInteger();

    public PriorityThreadFactory(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    @Override
    public Thread newThread(final Runnable r) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This call changes the priority of the calling thread, so it has to run
                    // inside the new thread. Any failure is swallowed so the task still runs.
                    android.os.Process.setThreadPriority(priority);
                } catch (Throwable ignored) {
                }
                r.run();
            }
        }, name + "-" + number.getAndIncrement());
        t.setDaemon(true);
        return t;
    }
}
