package com.lordaren.cyclone.manager;

import com.media.cyclone.CycloneLog;
import com.network.cyclone.builder.config.FrozenConfig;

import java.util.Set;

@kotlin.Metadata(mv = {1, 1, 13}, d1 = {"\0>\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\t\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\"\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\u0018\0 \u001c2\u00020\u0001:\u0001\u001cB\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0006\u0010\u0013\u001a\u00020\fJ\u000e\u0010\u0014\u001a\u00020\u00152\u0006\u0010\u0016\u001a\u00020\u0017J\u0018\u0010\u0018\u001a\u00020\u00152\u0006\u0010\u0019\u001a\u00020\f2\b\b\u0002\u0010\u001a\u001a\u00020\fJ\u0010\u0010\u001b\u001a\u00020\u00152\u0006\u0010\u0013\u001a\u00020\fH\u0002R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u00060\u000fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0011\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0012\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u001d"}, d2 = {"Lcom/lordaren/cyclone/manager/FrozenRequestManager;", "", "config", "Lcom/lordaren/cyclone/builder/config/FrozenConfig;", "(Lcom/lordaren/cyclone/builder/config/FrozenConfig;)V", "currentCount", "", "currentMaxTime", "failCount", "frozenStartTime", "", "isFrozen", "", "passive", "passiveCode", "", "timeMax", "timeMin", "timeStep", "frozen", "parseToFrozen", "", "response", "Lcom/tencent/qqmusicplayerprocess/network/CommonResponse;", "setFrozen", "succeed", "now", "updateFrozen", "Companion", "lib_release"})
public final class FrozenRequestManager {
    public volatile boolean isFrozen;
    public volatile long frozenStartTime;
    private volatile int currentCount;
    public final boolean passive;
    public final java.util.Set<java.lang.Integer> passiveCode;
    private final int timeMin;
    public final int timeStep;
    public volatile int currentMaxTime;
    private final int failCount;
    public final int timeMax;
    public static final com.lordaren.cyclone.manager.FrozenRequestManager.Companion Companion = new com.lordaren.cyclone.manager.FrozenRequestManager.Companion();
    
    public final void setFrozen(boolean succeed, boolean now) {
        int failCount = this.failCount;
        if (failCount <= 0) {
            return;
        }
        boolean frozen = false;
        currentCount = succeed ? 0 : now ? Math.max(failCount + 1, currentCount + 1) : currentCount + 1;
        if (currentCount >= this.failCount) {
            frozen = true;
        }
        updateFrozen(frozen);
        if (!frozen) {
            currentMaxTime = timeMin;
        }
    }
    
    public static void setFrozen$default(com.lordaren.cyclone.manager.FrozenRequestManager instance, boolean succeed, boolean now, int mask) {
        instance.setFrozen(succeed, false);
    }
    
    public final void updateFrozen(boolean frozen) {
        if (frozen == this.isFrozen) {
            return;
        }
        long startTime;
        if (frozen) {
            CycloneLog.INSTANCE.i("FrozenRequestManager", "[updateFrozen] true");
            startTime = System.currentTimeMillis();
        } else {
            CycloneLog.INSTANCE.i("FrozenRequestManager", "[updateFrozen] false");
            startTime = 0L;
        }
        frozenStartTime = startTime;
        this.isFrozen = frozen;
    }
    
    public FrozenRequestManager(com.network.cyclone.builder.config.FrozenConfig config) {
        super();
        // Times are configured in seconds and kept in milliseconds
        timeMax = config.timeMax * 1000;
        timeMin = config.timeMin * 1000;
        timeStep = config.timeStep * 1000;
        failCount = config.failCount;
        passive = config.passive;
        passiveCode = config.passiveCode;
        currentMaxTime = timeMin;
        StringBuilder builder = new StringBuilder();
        for (Number number : passiveCode) {
            builder.append(number.intValue());
            builder.append(",");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        CycloneLog.INSTANCE.i("FrozenRequestManager",
                "[init] max:" + timeMax + " min:" + timeMin + " step:" + timeStep + " count:" + failCount + " passive:" + passive + " codes:["
                + builder + "]");
    }
    
    public static final class Companion {
        
        private Companion() {
            super();
        }
    }
}
