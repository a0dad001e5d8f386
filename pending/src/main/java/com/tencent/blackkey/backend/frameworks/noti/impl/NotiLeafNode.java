package com.tencent.blackkey.backend.frameworks.noti.impl;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import com.tencent.blackkey.backend.frameworks.noti.INotiLeafNode;
import com.tencent.blackkey.backend.frameworks.noti.INotiStatus;
import com.tencent.blackkey.backend.frameworks.noti.NodeId;
import com.tencent.blackkey.backend.frameworks.noti.NotiStatusEvent;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 1, 16}, d1 = {"\0F\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\t\n\0\n\u0002\u0010\u000b\n\0\u0018\u00002\u00020\u00012\u00020\u0002B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\u0012\u0010\u000e\u001a\u0004\u0018\u00010\u000f2\u0006\u0010\u0003\u001a\u00020\u0004H\u0016J$\u0010\u0010\u001a\u00020\u00112\n\u0010\n\u001a\u0006\u0012\u0002\b\u00030\u00122\u0006\u0010\u0013\u001a\u00020\u00142\u0006\u0010\u0015\u001a\u00020\u0016H\u0016R\u001c\u0010\u0006\u001a\u0010\u0012\f\u0012\n \t*\u0004\u0018\u00010\b0\b0\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\n\u001a\b\u0012\u0004\u0012\u00020\b0\u000bX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\r\u00a8\u0006\u0017"}, d2 = {"Lcom/tencent/blackkey/backend/frameworks/noti/impl/NotiLeafNode;", "Lcom/tencent/blackkey/backend/frameworks/noti/impl/NotiNode;", "Lcom/tencent/blackkey/backend/frameworks/noti/INotiLeafNode;", "id", "Lcom/tencent/blackkey/backend/frameworks/noti/NodeId;", "(Lcom/tencent/blackkey/backend/frameworks/noti/NodeId;)V", "_status", "Lio/reactivex/subjects/BehaviorSubject;", "Lcom/tencent/blackkey/backend/frameworks/noti/NotiStatusEvent;", "kotlin.jvm.PlatformType", "status", "Lio/reactivex/Observable;", "getStatus", "()Lio/reactivex/Observable;", "findNodeById", "Lcom/tencent/blackkey/backend/frameworks/noti/INotiNode;", "setStatus", "", "Lcom/tencent/blackkey/backend/frameworks/noti/INotiStatus;", "timestamp", "", "passThrough", "", "noti_release"})
public final class NotiLeafNode extends NotiNode
        implements INotiLeafNode {
    private final BehaviorSubject<NotiStatusEvent> statusSubject;

    private final Observable<NotiStatusEvent> status;

    @Override
    public final Observable<NotiStatusEvent> getStatus() {
        return this.status;
    }

    public NotiLeafNode(NodeId id) {
        super(id);
        Intrinsics.checkParameterIsNotNull(id, "id");
        BehaviorSubject<NotiStatusEvent> subject = BehaviorSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(subject, "BehaviorSubject.create<NotiStatusEvent>()");
        this.statusSubject = subject;
        // Only emit when the status itself changes.
        Observable<NotiStatusEvent> distinctStatus = this.statusSubject.distinctUntilChanged(StatusExtractor.STATUS_GETTER);
        Intrinsics.checkExpressionValueIsNotNull(distinctStatus, "_status.distinctUntilCha\u2026    it -> it.status\n    }");
        this.status = distinctStatus;
    }

    @Override
    public final void setStatus(INotiStatus<?> status, long timestamp, boolean passThrough) {
        Intrinsics.checkParameterIsNotNull(status, "status");
        super.setStatus(status, timestamp, passThrough);
        this.statusSubject.onNext(new NotiStatusEvent(this.id, status, timestamp));
    }
}
