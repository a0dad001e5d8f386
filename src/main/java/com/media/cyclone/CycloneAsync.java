package com.media.cyclone;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qqmusic.module.common.thread.PriorityThreadPool;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 1, 13}, d1 = {"\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u000f\u0018\0 \u001b2\u00020\u0001:\u0001\u001bB\u0005\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\rJ\u0006\u0010\u000e\u001a\u00020\u0004J\u0006\u0010\u000f\u001a\u00020\u0004J\u0006\u0010\u0010\u001a\u00020\u0004J\u0006\u0010\u0011\u001a\u00020\u0004J\u0006\u0010\u0012\u001a\u00020\u0004J\u0006\u0010\u0013\u001a\u00020\u0004J\u000e\u0010\u0014\u001a\u00020\u000b2\u0006\u0010\u0015\u001a\u00020\u0004J\u000e\u0010\u0016\u001a\u00020\u000b2\u0006\u0010\u0015\u001a\u00020\u0004J\u000e\u0010\u0017\u001a\u00020\u000b2\u0006\u0010\u0015\u001a\u00020\u0004J\u000e\u0010\u0018\u001a\u00020\u000b2\u0006\u0010\u0015\u001a\u00020\u0004J\u000e\u0010\u0019\u001a\u00020\u000b2\u0006\u0010\u0015\u001a\u00020\u0004J\u000e\u0010\u001a\u001a\u00020\u000b2\u0006\u0010\u0015\u001a\u00020\u0004R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0006\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0007\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\b\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\t\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001c"}, d2 = {"Lcom/lordaren/cyclone/CycloneAsync;", "", "()V", "bgPool", "Lcom/tencent/qqmusic/module/common/thread/PriorityThreadPool;", "ioPool", "requestPool", "responsePool", "single", "uiSupport", "doOnMain", "", "runnable", "Ljava/lang/Runnable;", "getBg", "getIO", "getReq", "getResp", "getSingle", "getUI", "setBg", "p", "setIO", "setReq", "setResp", "setSingle", "setUI", "Companion", "lib_release"})
public final class CycloneAsync {
    public static final com.media.cyclone.CycloneAsync.Companion Companion = new com.media.cyclone.CycloneAsync.Companion();
    private static final android.os.Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private com.tencent.qqmusic.module.common.thread.PriorityThreadPool requestPool;
    private com.tencent.qqmusic.module.common.thread.PriorityThreadPool responsePool;
    private com.tencent.qqmusic.module.common.thread.PriorityThreadPool bgPool;
    public com.tencent.qqmusic.module.common.thread.PriorityThreadPool ioPool;
    public com.tencent.qqmusic.module.common.thread.PriorityThreadPool uiSupport;
    public com.tencent.qqmusic.module.common.thread.PriorityThreadPool single;
    
    // Pools are created lazily on first use
    @org.jetbrains.annotations.NotNull
    public final synchronized com.tencent.qqmusic.module.common.thread.PriorityThreadPool getReq() {
        PriorityThreadPool pool = this.requestPool;
        if (pool == null) {
            pool = new PriorityThreadPool("cyclone-req", 4, 0);
            this.requestPool = pool;
        }
        return pool;
    }
    
    @org.jetbrains.annotations.NotNull
    public final synchronized com.tencent.qqmusic.module.common.thread.PriorityThreadPool getResp() {
        PriorityThreadPool pool = this.responsePool;
        if (pool == null) {
            pool = new PriorityThreadPool("cyclone-resp", 4, 0);
            this.responsePool = pool;
        }
        return pool;
    }
    
    @org.jetbrains.annotations.NotNull
    public final synchronized com.tencent.qqmusic.module.common.thread.PriorityThreadPool getBg() {
        PriorityThreadPool pool = this.bgPool;
        if (pool == null) {
            pool = new PriorityThreadPool("cyclone-bg", 4, 10);
            this.bgPool = pool;
        }
        return pool;
    }
    
    public CycloneAsync() {
        super();
    }
    
    // Runs at once when already on the main thread, otherwise posts to it
    public static final void doOnMain(@org.jetbrains.annotations.NotNull
    java.lang.Runnable runnable) {
        if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            runnable.run();
            return;
        }
        MAIN_HANDLER.post(runnable);
    }
    
    @kotlin.Metadata(mv = {1, 1, 13}, d1 = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005"}, d2 = {"Lcom/lordaren/cyclone/CycloneAsync$Companion;", "", "()V", "MAIN_HANDLER", "Landroid/os/Handler;", "lib_release"})
    public static final class Companion {
        
        private Companion() {
            super();
        }
    }
}
