package com.tencent.blackkey.backend.frameworks.noti.impl;

import com.tencent.blackkey.backend.frameworks.noti.INotiHubNode;
import com.tencent.blackkey.backend.frameworks.noti.INotiLeafNode;
import com.tencent.blackkey.backend.frameworks.noti.INotiNode;
import com.tencent.blackkey.backend.frameworks.noti.INotiStatus;
import com.tencent.blackkey.backend.frameworks.noti.INotiStatusMerger;
import com.tencent.blackkey.backend.frameworks.noti.NodeId;
import com.tencent.blackkey.backend.frameworks.noti.NotiNodePool;
import com.tencent.blackkey.backend.frameworks.noti.NotiStatusEvent;
import com.tencent.blackkey.common.frameworks.moduler.Implementation;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

@Implementation
@Metadata(mv = {1, 1, 16}, d1 = {"\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0007\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0016J\u0010\u0010\u0007\u001a\u00020\b2\u0006\u0010\u0005\u001a\u00020\u0006H\u0016\u00a8\u0006\t"}, d2 = {"Lcom/tencent/blackkey/backend/frameworks/noti/impl/DefaultNodeFactory;", "Lcom/tencent/blackkey/backend/frameworks/noti/NotiNodePool$INodeFactory;", "()V", "createHub", "Lcom/tencent/blackkey/backend/frameworks/noti/INotiHubNode;", "id", "Lcom/tencent/blackkey/backend/frameworks/noti/NodeId;", "createLeaf", "Lcom/tencent/blackkey/backend/frameworks/noti/INotiLeafNode;", "noti_release"})
public final class DefaultNodeFactory
        implements NotiNodePool.INodeFactory {
    @Override
    public final INotiLeafNode createLeaf(NodeId id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        return (INotiLeafNode) (new NotiLeafNode(id));
    }

    @Override
    public final INotiHubNode createHub(NodeId id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        return (INotiHubNode) (new NotiHubNode(id, (INotiStatusMerger) (new INotiStatusMerger() {
            // Picks the most recent visible event; falls back to a "gone" event when none is visible.
            @Override
            public NotiStatusEvent apply(INotiNode mergerNode, List t) {
                Intrinsics.checkParameterIsNotNull(mergerNode, "mergerNode");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Collection visibleEvents = (Collection) new ArrayList<>();
                for (Object item : (Iterable) t) {
                    if (((NotiStatusEvent) item).status.getVisible()) {
                        visibleEvents.add(item);
                    }
                }
                Iterator iterator = ((Iterable) (List) visibleEvents).iterator();
                Object latest;
                if (!iterator.hasNext()) {
                    latest = null;
                } else {
                    latest = iterator.next();
                    if (iterator.hasNext()) {
                        long latestTimestamp = ((NotiStatusEvent) latest).timestamp;
                        do {
                            Object candidate = iterator.next();
                            long candidateTimestamp = ((NotiStatusEvent) candidate).timestamp;
                            if (latestTimestamp < candidateTimestamp) {
                                latest = candidate;
                                latestTimestamp = candidateTimestamp;
                            }
                        } while (iterator.hasNext());
                    }
                }
                NotiStatusEvent latestEvent = (NotiStatusEvent) latest;
                if (latestEvent != null) {
                    return latestEvent;
                } else {
                    return new NotiStatusEvent(mergerNode.getId(), (INotiStatus) NotiStatus.GoneStatus.INSTANCE, System.currentTimeMillis());
                }
            }
        })));
    }
}
