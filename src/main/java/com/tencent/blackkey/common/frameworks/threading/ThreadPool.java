package com.tencent.blackkey.common.frameworks.threading;

import com.tencent.qqmusic.module.common.thread.PriorityThreadFactory;
import com.tencent.qqmusic.module.common.thread.PriorityThreadPool;

import kotlin.Metadata;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@Metadata(
        mv = {1, 1, 16},
        d1 = {"\0*\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J0\u0010\b\u001a\u00020\u00042\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\n2\u0006\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\n2\u0006\u0010\u000f\u001a\u00020\u0010H\u0002R\u001c\u0010\u0003\u001a\u00020\u00048\u0006X\u0087\u0004\u00a2\u0006\u000e\n\0\u0012\u0004\b\u0005\u0010\u0002\u001a\u0004\b\u0006\u0010\u0007\u00a8\u0006\u0011"},
        d2 = {"Lcom/tencent/blackkey/common/frameworks/threading/ThreadPool;", "", "()V", "bg", "Lcom/tencent/qqmusic/module/common/thread/PriorityThreadPool;", "bg$annotations", "getBg", "()Lcom/tencent/qqmusic/module/common/thread/PriorityThreadPool;", "createPool", "core", "", "max", "name", "", "priority", "allowCoreTimeout", "", "threading_release"}
)
public final class ThreadPool {
    public static final ThreadPool INSTANCE;

    private static final PriorityThreadPool bg;

    public static final PriorityThreadPool getBg() {
        return bg;
    }

    private final PriorityThreadPool createPool(int core, int max, String name, int priority, boolean allowCoreTimeout) {
        ThreadPoolExecutor threadPool = new ThreadPoolExecutor(core, max, 20L, TimeUnit.SECONDS, new PriorityBlockingQueue(), new PriorityThreadFactory(name, priority));
        threadPool.allowCoreThreadTimeOut(allowCoreTimeout);
        return new PriorityThreadPool(threadPool);
    }

    private ThreadPool() {
    }

    public static void bg$annotations() {
    }

    static {
        ThreadPool instance = new ThreadPool();
        INSTANCE = instance;
        bg = INSTANCE.createPool(4, 8, "business-default", 1, false);
    }
}
