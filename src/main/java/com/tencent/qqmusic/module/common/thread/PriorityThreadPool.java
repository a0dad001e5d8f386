/*
 * Submits work as Job objects, each wrapped in a Worker with its Priority and an optional
 * FutureListener, to an Executor. The pool either wraps a given Executor or builds a fixed-size
 * ThreadPoolExecutor queued on a PriorityBlockingQueue. Each submit registers the worker with the
 * monitor, when one is set, before executing it, and returns the worker as the Future.
 */
package com.tencent.qqmusic.module.common.thread;

import android.os.Process;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityThreadPool {
    private static final int DEFAULT_KEEP_ALIVE_TIME = 20; // 秒

    /**
     * A JobContext that never reports cancellation and ignores any listener given to it.
     */
    public static final JobContext JOB_CONTEXT_STUB = new JobContext() {
        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public void setCancelListener(CancelListener listener) {
        }
    };
    private final Executor mExecutor;
    private ThreadPoolMonitor mMonitor = null;

    public PriorityThreadPool(Executor executor) {
        mExecutor = executor;
    }

    public PriorityThreadPool(String threadName, int threadCount) {
        this(threadName, threadCount, Process.THREAD_PRIORITY_BACKGROUND);
    }

    public PriorityThreadPool(String threadName, int threadCount, int threadPriority) {
        this(threadName, threadCount, threadPriority, true);
    }

    public PriorityThreadPool(String threadName, int threadCount, int threadPriority, boolean allowCoreThreadTimeout) {
        this(buildExecutor(threadName, threadCount, threadPriority, allowCoreThreadTimeout));
    }

    private static Executor buildExecutor(String threadName, int threadCount, int threadPriority,
            boolean allowCoreThreadTimeout) {
        // PriorityBlockingQueue is unbounded and orders queued runnables by natural ordering, so
        // they must be Comparable, and the pool never grows past threadCount.
        BlockingQueue<Runnable> queue = new PriorityBlockingQueue<>();
        ThreadFactory factory = new PriorityThreadFactory(threadName, threadPriority);
        ThreadPoolExecutor pool = new ThreadPoolExecutor(threadCount, threadCount, DEFAULT_KEEP_ALIVE_TIME,
                TimeUnit.SECONDS, queue, factory);
        // With core and maximum both threadCount, allowing core timeout lets idle threads exit
        // after 20 seconds, down to none.
        pool.allowCoreThreadTimeOut(allowCoreThreadTimeout);
        return pool;
    }

    public <T> Future<T> submit(Job<T> job, Priority priority, FutureListener<T> listener) {
        Worker<T> connWorker = new Worker<>(job, priority, listener);
        if (mMonitor != null) {
            mMonitor.add(connWorker);
        }
        // Called even when mMonitor is null, so the worker always holds the pool's current
        // monitor.
        connWorker.setMonitor(mMonitor);
        mExecutor.execute(connWorker);
        return connWorker;
    }

    public <T> Future<T> submit(Job<T> job, Priority priority) {
        return submit(job, priority, null);
    }

    public <T> Future<T> submit(Job<T> job) {
        return submit(job, Priority.NORMAL);
    }

    public void run(final Runnable runnable, Priority priority) {
        // The Runnable is adapted into a Job that ignores its JobContext and returns null; the run
        // overloads return no Future, so callers cannot wait on or cancel it.
        submit(new Job<Object>() {
            @Override
            public Object run(JobContext jc) {
                runnable.run();
                return null;
            }
        }, priority);
    }

    public void run(final Runnable runnable) {
        run(runnable, Priority.NORMAL);
    }

    public interface Job<T> {
        T run(JobContext jc);
    }

    public static final class Priority {

        public static final Priority LOW = new Priority(0, true);

        public static final Priority NORMAL = new Priority(1, true);

        public static final Priority HIGH = new Priority(2, true);

        public static final Priority UI = new Priority(3, false);

        final int priority;

        final boolean fifo;

        /**
         * Package-private, so code outside this package can use only the four constants.
         */
        Priority(int priority, boolean fifo) {
            this.priority = priority;
            this.fifo = fifo;
        }
    }

    public interface JobContext {
        boolean isCancelled();

        void setCancelListener(CancelListener listener);
    }

    public interface CancelListener {
        void onCancel();
    }

    /**
     * Returns this for chaining; only jobs submitted afterwards are registered with the new
     * monitor.
     */
    public PriorityThreadPool setMonitor(ThreadPoolMonitor monitor) {
        mMonitor = monitor;
        return this;
    }
}
