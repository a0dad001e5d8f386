package com.tencent.blackkey.backend.usecases.statistics.events;

import com.tencent.blackkey.backend.frameworks.statistics.ITracker;
import com.tencent.blackkey.backend.frameworks.statistics.exposure.SceneExposureDurationTracker;

import kotlin.Metadata;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

@Metadata(mv = {1, 1, 16}, d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u000b\n\u0002\b\u0006\n\u0002\u0010$\n\u0002\b\u0003\n\u0002\u0010%\n\u0002\b\b\b\u0016\u0018\u00002\u00020\u0001:\u0004\u0014\u0015\u0016\u0017B!\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\b\b\u0002\u0010\u0004\u001a\u00020\u0005\u0012\b\b\u0002\u0010\u0006\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0007R\u0014\u0010\u0006\u001a\u00020\u0005X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\tR\u0014\u0010\u0004\u001a\u00020\u0005X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\tR\"\u0010\u000b\u001a\u0010\u0012\u0004\u0012\u00020\u0003\u0012\u0004\u0012\u00020\u0003\u0018\u00010\fX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\r\u0010\u000eR \u0010\u000f\u001a\u000e\u0012\u0004\u0012\u00020\u0003\u0012\u0004\u0012\u00020\u00030\u0010X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0011\u0010\u000eR\u0014\u0010\u0002\u001a\u00020\u0003X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0012\u0010\u0013\u00a8\u0006\u0018", d2 = {"Lcom/tencent/blackkey/backend/usecases/statistics/events/EventId;", "Lcom/tencent/blackkey/backend/frameworks/statistics/ITracker$Event;", "id", "", "critical", "", "afterUid", "(Ljava/lang/String;ZZ)V", "getAfterUid", "()Z", "getCritical", "data", "", "getData", "()Ljava/util/Map;", "extra", "", "getExtra", "getId", "()Ljava/lang/String;", "ClickEvent", "ImageLoadReport", "ProfilingReport", "SceneExposure", "platform_release"})
public class EventId implements ITracker.Event {
    private final String id;
    private final boolean critical;
    private final boolean afterUid;
    private final Map<String, String> extra;
    private Map<String, String> data;

    private EventId(final String id, final boolean critical, final boolean afterUid) {
        super();
        Intrinsics.checkNotNullParameter(id, "id");
        this.id = id;
        this.critical = critical;
        this.afterUid = afterUid;
        this.extra = (Map<String, String>) new LinkedHashMap();
    }

    public EventId(final String s, final boolean b, final boolean b2, final int n) {
        this(s, (n & 0x2) == 0 && b, (n & 0x4) == 0 && b2);
    }

    @Override
    public final boolean getCritical() {
        return this.critical;
    }

    @Override
    public final boolean getAfterUid() {
        return this.afterUid;
    }

    @Override
    public final String getId() {
        return this.id;
    }

    @Override
    public Map<String, String> getData() {
        return this.data;
    }

    @Override
    public final Map<String, String> getExtra() {
        return this.extra;
    }

    @Metadata(mv = {1, 1, 16}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\t\n\u0002\b\u0002\n\u0002\u0010$\n\u0002\u0010\u000e\n\u0002\b\u0003\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006R \u0010\u0007\u001a\u000e\u0012\u0004\u0012\u00020\t\u0012\u0004\u0012\u00020\t0\bX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u000b\u00a8\u0006\f", d2 = {"Lcom/tencent/blackkey/backend/usecases/statistics/events/EventId$SceneExposure;", "Lcom/tencent/blackkey/backend/usecases/statistics/events/EventId;", "id", "Lcom/tencent/blackkey/backend/frameworks/statistics/exposure/SceneExposureDurationTracker$ID;", "durationMs", "", "(Lcom/tencent/blackkey/backend/frameworks/statistics/exposure/SceneExposureDurationTracker$ID;J)V", "data", "", "", "getData", "()Ljava/util/Map;", "platform_release"})
    public static final class SceneExposure extends EventId {
        private final Map<String, String> data;

        public SceneExposure(final SceneExposureDurationTracker.ID id, final long value) {
            super("SceneExposure", false, false, 6);
            Intrinsics.checkNotNullParameter(id, "id");
            this.data = MapsKt.mapOf(TuplesKt.to("id", String.valueOf(id.sceneId)), TuplesKt.to("contentId", String.valueOf(id.id)), TuplesKt.to("contentType", String.valueOf(id.type)), TuplesKt.to("durationMs", String.valueOf(value)));
        }

        @Override
        public final Map<String, String> getData() {
            return this.data;
        }
    }
}
