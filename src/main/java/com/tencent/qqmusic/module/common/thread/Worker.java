/*
 * Runs one pool job on a worker thread and hands its result to callers that block in get or
 * waitDone, with the instance's lock guarding done and result. run first notifies the listener and
 * runs the job unless it was already cancelled. Then, under the lock, it stores the result, sets
 * done and wakes the waiters, and only after that tells the monitor and the listener.
 */
package com.tencent.qqmusic.module.common.thread;

import java.util.concurrent.atomic.AtomicLong;

/**
 * One submitted job: runs it, keeps its result, and orders itself in the pool's priority queue
 * (higher priority first; equal priorities first-in first-out, or last-in first-out when the
 * priority is not fifo).
 */
public final class Worker<T> implements Runnable, Future<T>, PriorityThreadPool.JobContext, Comparable<Worker<?>> {
    private static final AtomicLong SEQ = new AtomicLong();

    private final PriorityThreadPool.Job<T> job;
    private final PriorityThreadPool.Priority priority;
    private final FutureListener<T> listener;
    /**
     * Drawn from a counter shared by every Worker, so it orders submissions across all pools and
     * breaks ties between equal priorities.
     */
    private final long seq = SEQ.getAndIncrement();
    private ThreadPoolMonitor monitor;
    private PriorityThreadPool.CancelListener cancelListener;
    private volatile boolean cancelled;
    private boolean done;
    private T result;

    Worker(PriorityThreadPool.Job<T> job, PriorityThreadPool.Priority priority, FutureListener<T> listener) {
        this.job = job;
        this.priority = priority;
        this.listener = listener;
    }

    void setMonitor(ThreadPoolMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onFutureBegin(this);
        }
        T r = null;
        try {
            if (!cancelled) {
                r = job.run(this);
            }
        } finally {
            // Stored even when the job threw or was skipped, so waiters never hang; in that case r
            // stays null, and any exception still propagates after the finally block.
            synchronized (this) {
                result = r;
                done = true;
                notifyAll();
            }
            if (monitor != null) {
                monitor.remove(this);
            }
            if (listener != null) {
                listener.onFutureDone(this);
            }
        }
    }

    @Override
    public int compareTo(Worker<?> other) {
        if (priority.priority != other.priority.priority) {
            // Example: priorities 5 and 3 give -1, so the 5 sorts first; when both are fifo at 4,
            // seq 7 sorts before seq 9.
            return priority.priority > other.priority.priority ? -1 : 1;
        }
        int bySeq = Long.compare(seq, other.seq);
        return priority.fifo ? bySeq : -bySeq;
    }

    @Override
    public void cancel() {
        PriorityThreadPool.CancelListener l;
        synchronized (this) {
            if (cancelled) {
                return;
            }
            cancelled = true;
            // The listener is read under the lock but called outside it, so its onCancel cannot
            // hold this lock against other threads.
            l = cancelListener;
        }
        if (l != null) {
            l.onCancel();
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public synchronized void setCancelListener(PriorityThreadPool.CancelListener listener) {
        cancelListener = listener;
        // Covers a cancel that arrives before the job registers its listener: the listener fires
        // at once, while the lock is still held.
        if (cancelled && listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public synchronized boolean isDone() {
        return done;
    }

    @Override
    public synchronized T get() {
        waitDone();
        return result;
    }

    @Override
    public synchronized void waitDone() {
        while (!done) {
            try {
                wait();
            } catch (InterruptedException e) {
                // On interrupt the flag is restored and the wait ends early, so get may return
                // null before the job is done.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
