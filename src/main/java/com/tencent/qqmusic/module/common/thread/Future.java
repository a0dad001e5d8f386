package com.tencent.qqmusic.module.common.thread;

public interface Future<T> {
    void cancel();

    boolean isCancelled();

    boolean isDone();

    /** Waits for the job and returns its result (null if it failed or was cancelled). */
    T get();

    void waitDone();
}
