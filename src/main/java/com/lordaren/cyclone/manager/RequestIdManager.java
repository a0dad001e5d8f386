package com.lordaren.cyclone.manager;

import com.media.cyclone.Cyclone;

import java.util.concurrent.atomic.AtomicInteger;

@kotlin.Metadata(mv = {1, 1, 13}, d1 = {"\0,\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\t\n\0\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\n\u001a\u00020\bJ\u0010\u0010\u000b\u001a\u00020\b2\u0006\u0010\f\u001a\u00020\bH\u0002J\u0010\u0010\r\u001a\u00020\u000e2\u0006\u0010\f\u001a\u00020\bH\u0002J\u0012\u0010\u000f\u001a\u000e\u0012\u0004\u0012\u00020\b\u0012\u0004\u0012\u00020\u000e0\u0010R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\bX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0011"}, d2 = {"Lcom/lordaren/cyclone/manager/RequestIdManager;", "", "()V", "mIncrementer", "Ljava/util/concurrent/atomic/AtomicInteger;", "mInitTime", "", "mRidDiff", "", "mTraceIdDiff", "currentRid", "formatRequestId", "origin", "formatTraceId", "", "generate", "Lkotlin/Pair;", "lib_release"})
public final class RequestIdManager {
    
    public static final com.lordaren.cyclone.manager.RequestIdManager INSTANCE = new com.lordaren.cyclone.manager.RequestIdManager();
    public static final java.util.concurrent.atomic.AtomicInteger mIncrementer;
    private static final int mRidDiff;
    private static final int mTraceIdDiff;
    private static final long mInitTime;
    
    public static int formatRequestId(int origin) {
        return origin + mRidDiff;
    }
    
    // appId_diff + userId_(start second + origin)
    public static java.lang.String formatTraceId(int origin) {
        int appId = Cyclone.env.appId;
        return appId + "_" + mTraceIdDiff + Cyclone.current.uin() + "_" + (mInitTime + origin);
    }
    
    private RequestIdManager() {
        super();
    }
    
    static {
        java.lang.Integer zero = 0;
        mIncrementer = new java.util.concurrent.atomic.AtomicInteger(0);
        mRidDiff = ((java.lang.Number) Cyclone.controller.config.get(zero, 100000)).intValue();
        mTraceIdDiff = ((java.lang.Number) Cyclone.controller.config.get(zero, 1)).intValue();
        mInitTime = System.currentTimeMillis() / 1000L;
    }
}
