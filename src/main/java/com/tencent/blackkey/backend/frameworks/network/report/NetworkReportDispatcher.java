/*
 * Runs report tasks off the caller's thread. enqueue puts a task on an unbounded FIFO queue. One
 * background thread, started when the singleton is first built, takes tasks and executes them one
 * at a time in arrival order.
 */
package com.tencent.blackkey.backend.frameworks.network.report;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class NetworkReportDispatcher {
    final BlockingQueue<ReportTask> mQueue;
    private DispatchThread dispatchThread;

    final class DispatchThread extends Thread {
        private boolean mQuit;

        private DispatchThread() {
            mQuit = false;
        }

        @Override
        public final void run() {
            // Priority 10 is Android's background level, which keeps reporting below interactive
            // work.
            android.os.Process.setThreadPriority(10);
            while (true) {
                try {
                    ReportTask reportTask = NetworkReportDispatcher.this.mQueue.take();
                    if (reportTask != null) {
                        reportTask.execute();
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the loop only when mQuit is set; otherwise the thread goes
                    // back to waiting.
                    if (mQuit) {
                        break;
                    }
                } catch (RuntimeException e) {
                    // A failing task must not stop the dispatch of later tasks.
                }
            }
        }
    }

    static final class InstanceHolder {
        /**
         * The holder class defers building the dispatcher, and so starting its thread, until
         * getInstance is first called.
         */
        private static final NetworkReportDispatcher instance = new NetworkReportDispatcher();
    }

    private NetworkReportDispatcher() {
        this.mQueue = new LinkedBlockingQueue();
        this.dispatchThread = new DispatchThread();
        this.dispatchThread.setName("NetworkReportDispatcher");
        this.dispatchThread.start();
        Long.valueOf(this.dispatchThread.getId());
    }

    public static NetworkReportDispatcher getInstance() {
        return NetworkReportDispatcher.InstanceHolder.instance;
    }

    public final void enqueue(ReportTask reportTask)
    { this.mQueue.add(reportTask); }
}
