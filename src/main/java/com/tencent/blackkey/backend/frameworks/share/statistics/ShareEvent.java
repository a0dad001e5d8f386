package com.tencent.blackkey.backend.frameworks.share.statistics;

import com.tencent.blackkey.backend.frameworks.share.entity.ShareDestination;
import com.tencent.blackkey.backend.frameworks.statistics.ITracker;
import com.tencent.blackkey.backend.frameworks.statistics.entity.BigId;
import com.tencent.blackkey.backend.frameworks.statistics.entity.TrackKeys;

import kotlin.Metadata;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

@Metadata(mv = {1, 1, 16}, d1 = {"\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0005\n\u0002\u0010$\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010%\n\u0002\b\u0006\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\u0010\u0010\u0018\u001a\u00020\u000f2\u0006\u0010\u0002\u001a\u00020\u0003H\u0002R\u0014\u0010\u0007\u001a\u00020\bX\u0096D\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\nR\u0014\u0010\u000b\u001a\u00020\bX\u0096D\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\nR \u0010\r\u001a\u000e\u0012\u0004\u0012\u00020\u000f\u0012\u0004\u0012\u00020\u000f0\u000eX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0010\u0010\u0011R \u0010\u0012\u001a\u000e\u0012\u0004\u0012\u00020\u000f\u0012\u0004\u0012\u00020\u000f0\u0013X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0014\u0010\u0011R\u0014\u0010\u0015\u001a\u00020\u000fX\u0096D\u00a2\u0006\b\n\0\u001a\u0004\b\u0016\u0010\u0017\u00a8\u0006\u0019"}, d2 = {"Lcom/tencent/blackkey/backend/frameworks/share/statistics/ShareEvent;", "Lcom/tencent/blackkey/backend/frameworks/statistics/ITracker$Event;", "dest", "Lcom/tencent/blackkey/backend/frameworks/share/entity/ShareDestination;", "report", "Lcom/tencent/blackkey/backend/frameworks/share/statistics/Report;", "(Lcom/tencent/blackkey/backend/frameworks/share/entity/ShareDestination;Lcom/tencent/blackkey/backend/frameworks/share/statistics/Report;)V", "afterUid", "", "getAfterUid", "()Z", "critical", "getCritical", "data", "", "", "getData", "()Ljava/util/Map;", "extra", "", "getExtra", "id", "getId", "()Ljava/lang/String;", "value", "share_release"})
public final class ShareEvent implements ITracker.Event {
    private final boolean afterUid = false;
    private final boolean critical = false;
    private final Map<String, String> data;
    public final Map<String, String> extra = new LinkedHashMap();
    private final String id = "share";

    public ShareEvent(ShareDestination dest, Report report) {
        Intrinsics.checkParameterIsNotNull(dest, "dest");
        Intrinsics.checkParameterIsNotNull(report, "report");
        Pair[] pairs = new Pair[5];
        pairs[0] = TuplesKt.to("sharetype", String.valueOf(report.shareType));
        String destinationName;
        switch (dest) {
            case WechatFriend:
                destinationName = "weixin";
                break;
            case WechatMoment:
                destinationName = "pyq";
                break;
            case QQFriend:
                destinationName = "mqq";
                break;
            case QQZone:
                destinationName = "qzone";
                break;
            case Weibo:
                destinationName = "sinawb";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        pairs[1] = TuplesKt.to("shareto", destinationName);
        pairs[2] = TuplesKt.to("from", report.songFrom.from);
        pairs[3] = TuplesKt.to("srcid", report.songFrom.srcId);
        pairs[4] = TuplesKt.to("srctype", report.songFrom.srcType);
        Map map = MapsKt.mutableMapOf(pairs);
        BigId bigId = report.bigId;
        Intrinsics.checkParameterIsNotNull(map, "map");
        map.put(TrackKeys.getIdKey(), bigId.id);
        map.put(TrackKeys.getTypeKey(), bigId.type);
        map.put(TrackKeys.getSourceKey(), bigId.source);
        map.put(TrackKeys.getContentType(), bigId.contentType);
        this.data = map;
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
    public final Map<String, String> getData() {
        return this.data;
    }

    @Override
    public final Map<String, String> getExtra() {
        return this.extra;
    }
}
