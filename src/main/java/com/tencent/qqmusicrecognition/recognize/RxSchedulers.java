/*
 * Provides two shared schedulers. bg is a single fixed pool of four threads, created when the
 * class loads and reused by every caller. ui is Android's main-thread scheduler.
 */
package com.tencent.qqmusicrecognition.recognize;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.schedulers.RxThreadFactory;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executors;

import kotlin.jvm.internal.Intrinsics;

public final class RxSchedulers {
    private static final Scheduler workerScheduler;

    static {
        // At most four bg tasks run at once, and further tasks wait in the fixed pool's unbounded
        // queue; the threads are named with this prefix followed by a counter.
        Scheduler from = Schedulers.from(Executors.newFixedThreadPool(4, new RxThreadFactory("recognize-rx-common-thread-")));
        Intrinsics.checkNotNullExpressionValue(from, "Schedulers.from(\n       \u2026ize-rx-common-thread-\")))");
        workerScheduler = from;
    }

    public static final Scheduler bg() {
        return workerScheduler;
    }

    public static final Scheduler ui() {
        Scheduler mainThread = AndroidSchedulers.mainThread();
        Intrinsics.checkNotNullExpressionValue(mainThread, "AndroidSchedulers.mainThread()");
        return mainThread;
    }
}
