package com.tencent.tme.platform.push.impl;

import com.tencent.blackkey.backend.frameworks.statistics.ITracker;
import com.tencent.blackkey.common.utils.PickKt;

import com.tencent.tme.platform.push.contracts.PushFrom;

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
@Metadata(mv = {1, 1, 16}, d1 = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\t\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010$\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010%\n\u0002\b\u0006\u0018\u00002\u00020\u0001:\u0001\u001bB'\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u0012\b\u0010\b\u001a\u0004\u0018\u00010\t\u00a2\u0006\u0002\u0010\nR\u0014\u0010\u000b\u001a\u00020\u0007X\u0096D\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\rR\u0014\u0010\u000e\u001a\u00020\u0007X\u0096D\u00a2\u0006\b\n\0\u001a\u0004\b\u000f\u0010\rR \u0010\u0010\u001a\u000e\u0012\u0004\u0012\u00020\u0012\u0012\u0004\u0012\u00020\u00120\u0011X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0013\u0010\u0014R \u0010\u0015\u001a\u000e\u0012\u0004\u0012\u00020\u0012\u0012\u0004\u0012\u00020\u00120\u0016X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0017\u0010\u0014R\u0014\u0010\u0018\u001a\u00020\u0012X\u0096D\u00a2\u0006\b\n\0\u001a\u0004\b\u0019\u0010\u001a\u00a8\u0006\u001c", d2 = {"Lcom/tencent/tme/platform/push/impl/PushEvent;", "Lcom/tencent/blackkey/backend/frameworks/statistics/ITracker$Event;", "pushId", "", "action", "Lcom/tencent/tme/platform/push/impl/PushEvent$Action;", "coldStart", "", "from", "Lcom/tencent/tme/platform/push/contracts/PushFrom;", "(JLcom/tencent/tme/platform/push/impl/PushEvent$Action;ZLcom/tencent/tme/platform/push/contracts/PushFrom;)V", "afterUid", "getAfterUid", "()Z", "critical", "getCritical", "data", "", "", "getData", "()Ljava/util/Map;", "extra", "", "getExtra", "id", "getId", "()Ljava/lang/String;", "Action", "push_release"})
public final class PushEvent implements ITracker.Event {

    private final String id;
    private final boolean afterUid;
    private boolean critical;
    private final Map<String, String> extra;
    public final Map<String, String> data;

    @Metadata(mv = {1, 1, 16}, d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\u0002\b\u0005\b\u0086\u0001\u0018\u00002\b\u0012\u0004\u0012\u00020\u00000\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002j\u0002\b\u0003j\u0002\b\u0004j\u0002\b\u0005\u00a8\u0006\u0006", d2 = {"Lcom/tencent/tme/platform/push/impl/PushEvent$Action;", "", "(Ljava/lang/String;I)V", "Received", "Displayed", "Clicked", "push_release"})
    public enum PushEventAction {
        Received, Displayed, Clicked;
    }

    public PushEvent(long pushId, PushEventAction action, boolean coldStart, PushFrom pushFrom) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        this.id = "push";
        this.afterUid = true;
        this.extra = new LinkedHashMap();
        this.data = MapsKt.mapOf(TuplesKt.to("id", String.valueOf(pushId)), TuplesKt.to("action", String.valueOf(action.ordinal())), TuplesKt.to("launchMode", String.valueOf(PickKt.pick(Boolean.valueOf(coldStart), 1, 2).intValue())), TuplesKt.to("androidPushFrom", (pushFrom != null) ? String.valueOf(pushFrom.ordinal()) : ""));
    }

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
}
