/*
 * Runs doInBackground on a pool thread and delivers progress and the result to a Handler on the
 * main looper, where finish calls onPostExecute or onCancelled. executeOnExecutor moves the task
 * from PENDING to RUNNING, calls onPreExecute on the caller's thread and hands mFuture, which
 * wraps mWorker, to a PriorityThreadPool. The result is posted by mWorker after doInBackground
 * returns or, when cancellation stopped the worker from starting, by mFuture.done with null;
 * mTaskInvoked keeps both paths from posting. The default executor funnels tasks through
 * SerialExecutor, so they run one at a time in submission order.
 */
package com.tencent.qqmusic.module.common.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import java.util.ArrayDeque;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AsyncTask<Params, Progress, Result> {

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public final Thread newThread(Runnable r) {
            return new Thread(r, "QQMusicAsyncTask_" + mCount.getAndIncrement());
        }
    };

    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(10);

    private final static String LOG_TAG = "QQMusicAsyncTask";
    private static final int MESSAGE_POST_RESULT = 0x1;
    private static final int MESSAGE_POST_PROGRESS = 0x2;

    private static final int CORE_POOL_SIZE = 1;
    private static final int MAXIMUM_POOL_SIZE = 128;
    private static final int KEEP_ALIVE = 1;

    /**
     * With core size 1 and a queue bounded to 10, the pool adds threads, up to 128, only once that
     * queue is full, and those extra threads stop after KEEP_ALIVE seconds idle.
     */
    private static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
            KEEP_ALIVE, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);

    private static volatile PriorityThreadPool sThreadPool = null;

    static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> mTasks = new ArrayDeque<Runnable>();
        Runnable mActive;

        private SerialExecutor() {
        }

        /**
         * Queues a wrapper whose finally schedules the next entry, so the next task starts only
         * after the current one returns or throws; the first task is dispatched at once when
         * nothing is active.
         */
        public synchronized void execute(final Runnable r) {
            mTasks.offer(new Runnable() {
                public void run() {
                    try {
                        r.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            if (mActive == null) {
                scheduleNext();
            }
        }

        synchronized void scheduleNext() {
            // mActive becomes null when the deque is empty, which lets the next execute call
            // restart the chain.
            if ((mActive = mTasks.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(mActive);
            }
        }
    }

    /**
     * Set by cancel before the future is cancelled, so isCancelled stays true even when
     * mFuture.cancel returns false because the task had already completed.
     */
    private final AtomicBoolean mCancelled = new AtomicBoolean();
    /**
     * Set as soon as mWorker starts; once true, done() leaves posting to the worker, including
     * when cancel lands while doInBackground is running.
     */
    private final AtomicBoolean mTaskInvoked = new AtomicBoolean();

    private final WorkerRunnable<Params, Result> mWorker;
    private final FutureTask<Result> mFuture;

    /**
     * volatile so getStatus on another thread sees the RUNNING and FINISHED writes.
     */
    private volatile Status mStatus = Status.PENDING;

    public AsyncTask() {

        mWorker = new WorkerRunnable<Params, Result>() {
            public Result call() {
                mTaskInvoked.set(true);

                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

                return postResult(doInBackground(mParams));
            }
        };

        mFuture = new FutureTask<Result>(mWorker) {
            @Override
            protected void done() {
                try {
                    // After a normal run get() returns at once and postResultIfNotInvoked does
                    // nothing because the worker already posted.
                    postResultIfNotInvoked(get());
                } catch (InterruptedException e) {
                    Log.w(LOG_TAG, e);
                } catch (ExecutionException e) {
                    // An exception from doInBackground is rethrown here, on the pool thread, with
                    // its original cause.
                    throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
                } catch (CancellationException e) {
                    // Cancelled before the worker ran: null is posted, and finish then calls
                    // onCancelled(null) because mCancelled is set.
                    postResultIfNotInvoked(null);
                }
            }
        };
    }

    /**
     * 直接执行
     */
    public static void execute(Runnable r) {
        // Goes to the current default executor at HIGH priority; with the SerialExecutor default
        // it waits behind any task already queued there.
        getDefaultExecutor().run(r, PriorityThreadPool.Priority.HIGH);
    }

    private void postResultIfNotInvoked(Result result) {
        final boolean wasTaskInvoked = mTaskInvoked.get();
        if (!wasTaskInvoked) {
            postResult(result);
        }
    }

    private Result postResult(Result result) {
        // The result travels as a one-element array inside AsyncTaskResult to the main-looper
        // handler, which calls finish.
        @SuppressWarnings("unchecked")
        Message message = HandlerHolder.Handler.obtainMessage(MESSAGE_POST_RESULT, new AsyncTaskResult<Result>(this,
                result));
        message.sendToTarget();
        return result;
    }

    /**
     * 获取线程运行状态
     */
    public final Status getStatus() {
        return mStatus;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    @SuppressWarnings({ "unchecked", "UnusedDeclaration" })
    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * 取消后的回调
     */
    protected void onCancelled(Result result) {
        onCancelled();
    }

    /**
     * 取消后的回调
     */
    protected void onCancelled() {
    }

    /**
     * 是否取消
     * 
     * @return 是否取消
     */
    public final boolean isCancelled() {
        return mCancelled.get();
    }

    /**
     * 取消任务
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        mCancelled.set(true);
        return mFuture.cancel(mayInterruptIfRunning);
    }

    public final Result get() throws InterruptedException, ExecutionException {
        return mFuture.get();
    }

    public final Result get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException,
            TimeoutException {
        return mFuture.get(timeout, unit);
    }

    /**
     * 执行
     * 
     * @param params param
     * @return AsyncTask
     */
    @SuppressWarnings({ "unchecked", "UnusedDeclaration" })
    public final AsyncTask<Params, Progress, Result> execute(Params... params) {

        return executeOnExecutor(getDefaultExecutor(), params);
    }

    /**
     * 取得默认executor
     * 
     * @return PriorityThreadPool
     */
    public static PriorityThreadPool getDefaultExecutor() {
        // Double-checked locking on the volatile field builds the SerialExecutor-backed pool once,
        // on first use.
        if (sThreadPool == null) {
            synchronized (AsyncTask.class) {
                if (sThreadPool == null) {
                    sThreadPool = new PriorityThreadPool(new SerialExecutor());
                }
            }
        }
        return sThreadPool;
    }

    /**
     * 设置默认executor
     * 
     * @param exec Executor
     */
    public static void setDefaultExecutor(Executor exec) {
        // Affects only later execute calls; tasks already submitted stay on the previous executor.
        sThreadPool = new PriorityThreadPool(exec);
    }

    /**
     * 设置默认executor
     * 
     * @param pool ThreadPool
     */
    public static void setDefaultExecutor(PriorityThreadPool pool) {
        sThreadPool = pool;
    }

    /**
     * 执行
     * 
     * @param exec Executor
     * @param params params
     * @return AsyncTask
     */
    @SuppressWarnings({ "unchecked", "UnusedDeclaration" })
    public final AsyncTask<Params, Progress, Result> executeOnExecutor(PriorityThreadPool exec, Params... params) {
        if (mStatus != Status.PENDING) {
            switch (mStatus) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed "
                            + "(a task can be executed only once)");
                default:
                    break;
            }
        }

        // Status changes before onPreExecute, so calling execute again from inside onPreExecute
        // throws.
        mStatus = Status.RUNNING;

        onPreExecute();

        // Must be stored before the future is handed to the pool, because mWorker reads mParams
        // when it runs.
        mWorker.mParams = params;
        exec.run(mFuture, PriorityThreadPool.Priority.HIGH);

        return this;
    }

    /**
     * 功能: 提交进度<br>
     * 
     * @param values 各种进度
     */
    @SuppressWarnings({ "unchecked", "UnusedDeclaration" })
    protected final void publishProgress(Progress... values) {
        // Progress published after cancel is dropped; other values reach onProgressUpdate on the
        // handler's thread.
        if (!isCancelled()) {
            HandlerHolder.Handler.obtainMessage(MESSAGE_POST_PROGRESS, new AsyncTaskResult<Progress>(this, values))
                    .sendToTarget();
        }
    }

    private void finish(Result result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        // FINISHED is set only after the callback returns, so getStatus still reads RUNNING inside
        // onPostExecute and onCancelled.
        mStatus = Status.FINISHED;
    }

    static class InternalHandler extends Handler {
        InternalHandler(Looper looper) {
            super(looper);
        }

        @SuppressWarnings({ "unchecked", "RawUseOfParameterizedType" })
        @Override
        public void handleMessage(Message msg) {
            AsyncTaskResult<?> result = (AsyncTaskResult<?>) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    // There is only one result
                    result.mTask.finish(result.mData[0]);
                    break;
                case MESSAGE_POST_PROGRESS:
                    result.mTask.onProgressUpdate(result.mData);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 任务状态
     */
    public enum Status {
        /**
         * 准备运行
         */
        PENDING,
        /**
         * 正在运行
         */
        RUNNING,
        /**
         * 完成
         */
        FINISHED,
    }

    static final class HandlerHolder {
        /**
         * Built when HandlerHolder is first used; it binds to the main looper, or to the current
         * thread's looper if getMainLooper returns null.
         */
        static final InternalHandler Handler = new InternalHandler(
                Looper.getMainLooper() != null ? Looper.getMainLooper() : android.os.Looper.myLooper());
    }

    static abstract class WorkerRunnable<Params, Result> implements Callable<Result> {
        Params[] mParams;

        private WorkerRunnable() {
        }
    }

    static class AsyncTaskResult<Data> {
        final AsyncTask mTask;
        @SuppressWarnings("NonConstantFieldWithUpperCaseName")
        final Data[] mData;

        @SuppressWarnings("unchecked")
        AsyncTaskResult(AsyncTask task, Data... data) {
            mTask = task;
            mData = data;
        }
    }
}
