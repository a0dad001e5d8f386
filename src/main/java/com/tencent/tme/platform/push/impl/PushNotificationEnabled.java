package com.tencent.tme.platform.push.impl;

import com.tencent.blackkey.backend.frameworks.statistics.ITracker;

import kotlin.Metadata;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.TuplesKt;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tracker Event.
 *
 * 反馈统计数据
 */
@Metadata(mv = {1, 1, 16}, d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0007\n\u0002\u0010$\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010%\n\u0002\b\u0005\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u0014\u0010\u0005\u001a\u00020\u0003X\u0096D\u00a2\u0006\b\n\0\u001a\u0004\b\u0006\u0010\u0007R\u0014\u0010\b\u001a\u00020\u0003X\u0096D\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\u0007R \u0010\n\u001a\u000e\u0012\u0004\u0012\u00020\f\u0012\u0004\u0012\u00020\f0\u000bX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\r\u0010\u000eR \u0010\u000f\u001a\u000e\u0012\u0004\u0012\u00020\f\u0012\u0004\u0012\u00020\f0\u0010X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0011\u0010\u000eR\u0014\u0010\u0012\u001a\u00020\fX\u0096D\u00a2\u0006\b\n\0\u001a\u0004\b\u0013\u0010\u0014\u00a8\u0006\u0015", d2 = {"Lcom/tencent/tme/platform/push/impl/PushNotificationEnabled;", "Lcom/tencent/blackkey/backend/frameworks/statistics/ITracker$Event;", "enabled", "", "(Z)V", "afterUid", "getAfterUid", "()Z", "critical", "getCritical", "data", "", "", "getData", "()Ljava/util/Map;", "extra", "", "getExtra", "id", "getId", "()Ljava/lang/String;", "push_release"})
public final class PushNotificationEnabled implements ITracker.Event {

    private final String id;
    private boolean afterUid;
    private boolean critical;
    private final Map<String, String> extra;
    public final Map<String, String> data;

    @Override
    public final String getId() {
        return this.id;
    }

    @Override
    public final boolean getAfterUid() {
        return this.afterUid;
    }

    @Override
    public final boolean getCritical() {
        return this.critical;
    }

    @Override
    public final Map<String, String> getExtra() {
        return this.extra;
    }

    @Override
    public final Map<String, String> getData() {
        return this.data;
    }

    public PushNotificationEnabled(boolean enabled) {
        this.id = "PushNotificationEnabled";
        this.extra = new LinkedHashMap();
        this.data = MapsKt.mapOf(TuplesKt.to("enabled", String.valueOf(Intrinsics.areEqual(Boolean.valueOf(enabled), Boolean.TRUE) ? 1 : 0)));
    }
}
