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
@Metadata(mv = {1, 1, 16}, d1 = "\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010$\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0007\n\u0002\u0010%\n\u0002\b\u0006\u0018\u00002\u00020\u0001:\u0001\u0016B%\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0016\b\u0002\u0010\u0004\u001a\u0010\u0012\u0004\u0012\u00020\u0006\u0012\u0004\u0012\u00020\u0006\u0018\u00010\u0005\u00a2\u0006\u0002\u0010\u0007R\u0014\u0010\b\u001a\u00020\tX\u0096D\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u000bR\u0014\u0010\f\u001a\u00020\tX\u0096D\u00a2\u0006\b\n\0\u001a\u0004\b\r\u0010\u000bR \u0010\u000e\u001a\u000e\u0012\u0004\u0012\u00020\u0006\u0012\u0004\u0012\u00020\u00060\u0005X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u000f\u0010\u0010R \u0010\u0004\u001a\u000e\u0012\u0004\u0012\u00020\u0006\u0012\u0004\u0012\u00020\u00060\u0011X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0012\u0010\u0010R\u0014\u0010\u0013\u001a\u00020\u0006X\u0096D\u00a2\u0006\b\n\0\u001a\u0004\b\u0014\u0010\u0015\u00a8\u0006\u0017", d2 = {"Lcom/tencent/tme/platform/push/impl/OpenNotificationAlert;", "Lcom/tencent/blackkey/backend/frameworks/statistics/ITracker$Event;", "action", "Lcom/tencent/tme/platform/push/impl/OpenNotificationAlert$Action;", "extra", "", "", "(Lcom/tencent/tme/platform/push/impl/OpenNotificationAlert$Action;Ljava/util/Map;)V", "afterUid", "", "getAfterUid", "()Z", "critical", "getCritical", "data", "getData", "()Ljava/util/Map;", "", "getExtra", "id", "getId", "()Ljava/lang/String;", "Action", "push_release"})
public final class OpenNotificationAlert implements ITracker.Event {

    private final String id;
    private boolean afterUid;
    private boolean critical;
    private final Map<String, String> extra;
    private final Map<String, String> data;

    @Metadata(mv = {1, 1, 16}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\0\n\u0002\u0010\b\n\u0002\b\u0006\b\u0086\u0001\u0018\u00002\b\u0012\u0004\u0012\u00020\u00000\u0001B\u000f\b\u0002\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006j\u0002\b\u0007j\u0002\b\b\u00a8\u0006\t", d2 = {"Lcom/tencent/tme/platform/push/impl/OpenNotificationAlert$Action;", "", "value", "", "(Ljava/lang/String;II)V", "getValue", "()I", "Exposure", "ClickYes", "push_release"})
    public enum OpenNotificationAlertAction {
        Exposure(1), ClickYes(2);

        private final int value;

        OpenNotificationAlertAction(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }
    }

    public OpenNotificationAlert(OpenNotificationAlertAction action, Map<String, String> map) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        this.id = "OpenNotificationAlert";
        this.extra = (map == null) ? new LinkedHashMap<>() : MapsKt.toMutableMap(map);
        this.data = MapsKt.mapOf(TuplesKt.to("action", String.valueOf(action.getValue())));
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
