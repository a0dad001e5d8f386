package com.tencent.blackkey.backend.frameworks.noti;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Metadata(mv = {1, 1, 16}, d1 = {"\0R\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010%\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010$\n\u0002\b\u0003\n\u0002\u0010!\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\u0018\u00002\u00020\u0001:\u0001\"B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0016\u0010\u0013\u001a\u00020\u00072\u0006\u0010\u0014\u001a\u00020\u00072\u0006\u0010\u0015\u001a\u00020\u0016J\u000e\u0010\u0017\u001a\u00020\u00072\u0006\u0010\u0018\u001a\u00020\u0016J\u0010\u0010\u0019\u001a\u0004\u0018\u00010\u00072\u0006\u0010\u0018\u001a\u00020\u0016J\u0006\u0010\u001a\u001a\u00020\u001bJ\u000e\u0010\u001c\u001a\u00020\u001d2\u0006\u0010\u001e\u001a\u00020\u0007J\u0010\u0010\u001f\u001a\u00020\u001d2\u0006\u0010\u001e\u001a\u00020\u0007H\u0002J\u0010\u0010 \u001a\u00020\b2\u0006\u0010\u001e\u001a\u00020\u0007H\u0002J\u0010\u0010!\u001a\u00020\n2\u0006\u0010\u001e\u001a\u00020\u0007H\u0002R\u001a\u0010\u0005\u001a\u000e\u0012\u0004\u0012\u00020\u0007\u0012\u0004\u0012\u00020\b0\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\t\u001a\u000e\u0012\u0004\u0012\u00020\u0007\u0012\u0004\u0012\u00020\n0\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001d\u0010\r\u001a\u000e\u0012\u0004\u0012\u00020\u0007\u0012\u0004\u0012\u00020\n0\u000e\u00a2\u0006\b\n\0\u001a\u0004\b\u000f\u0010\u0010R\u0014\u0010\u0011\u001a\b\u0012\u0004\u0012\u00020\u00070\u0012X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006#"}, d2 = {"Lcom/tencent/blackkey/backend/frameworks/noti/NotiNodePool;", "", "factory", "Lcom/tencent/blackkey/backend/frameworks/noti/NotiNodePool$INodeFactory;", "(Lcom/tencent/blackkey/backend/frameworks/noti/NotiNodePool$INodeFactory;)V", "createdHubNodes", "", "Lcom/tencent/blackkey/backend/frameworks/noti/NodeId;", "Lcom/tencent/blackkey/backend/frameworks/noti/INotiHubNode;", "createdLeafNodes", "Lcom/tencent/blackkey/backend/frameworks/noti/INotiLeafNode;", "initiated", "", "leafNodes", "", "getLeafNodes", "()Ljava/util/Map;", "rootIdList", "", "createChildId", "parent", "childId", "", "createRootId", "id", "findNode", "finishInit", "", "getNode", "Lcom/tencent/blackkey/backend/frameworks/noti/INotiNode;", "nodeId", "getOrCreate", "getOrCreateHub", "getOrCreateLeaf", "INodeFactory", "noti_release"})
public final class NotiNodePool {
    private final INodeFactory factory;
    private final Map<NodeId, INotiLeafNode> createdLeafNodes;
    private final Map<NodeId, INotiHubNode> createdHubNodes;
    private final List<NodeId> rootIdList;
    private final Map<NodeId, INotiLeafNode> leafNodes;

    public NotiNodePool(INodeFactory factory) {
        Intrinsics.checkParameterIsNotNull(factory, "factory");
        this.factory = factory;
        createdLeafNodes = (Map) new LinkedHashMap<>();
        createdHubNodes = (Map) new LinkedHashMap<>();
        rootIdList = (List) new ArrayList<>();
        leafNodes = createdLeafNodes;
    }

    public final synchronized INotiNode getNode(NodeId nodeId) {
        Intrinsics.checkParameterIsNotNull(nodeId, "nodeId");
        return getOrCreate(nodeId);
    }

    public final synchronized NodeId findNode(String id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        for (NodeId root : rootIdList) {
            Ref.ObjectRef<NodeId> found = new Ref.ObjectRef<>();
            found.element = null;
            Function1<NodeId, Unit> visitor = it -> {
                Intrinsics.checkParameterIsNotNull(it, "it");
                if (Intrinsics.areEqual(it.id, id)) {
                    found.element = it;
                }
                return Unit.INSTANCE;
            };
            Intrinsics.checkParameterIsNotNull(visitor, "visitor");
            // Breadth-first walk over the root's subtree, one level at a time.
            visitor.invoke(root);
            Collection nextLevel;
            for (List level = CollectionsKt.toMutableList((Iterable) root.children); !((Collection) level).isEmpty(); level = (List) nextLevel) {
                for (Object child : level) {
                    visitor.invoke((NodeId) child);
                }
                nextLevel = (Collection) new ArrayList<>();
                for (Object node : (Iterable) level) {
                    CollectionsKt.addAll(nextLevel, (Iterable) ((NodeId) node).children);
                }
            }
            if (found.element != null) {
                return found.element;
            }
        }
        return null;
    }

    private final INotiNode getOrCreate(NodeId node) {
        return node.children.isEmpty() ? (INotiNode) getOrCreateLeaf(node) : (INotiNode) getOrCreateHub(node);
    }

    private final INotiLeafNode getOrCreateLeaf(NodeId node) {
        Map leafCache = (Map) this.createdLeafNodes;
        Object leaf = leafCache.get(node);
        if (leaf == null) {
            INotiLeafNode created = this.factory.createLeaf(node);
            leafCache.put(node, created);
            leaf = created;
        }

        return (INotiLeafNode) leaf;
    }

    private final INotiHubNode getOrCreateHub(NodeId node) {
        Map hubCache = (Map) this.createdHubNodes;
        Object hub = hubCache.get(node);
        if (hub == null) {
            INotiHubNode created = this.factory.createHub(node);
            hub = created;

            for (NodeId child : node.children) {
                created.add(this.getOrCreate(child));
            }

            hubCache.put(node, hub);
        }

        return (INotiHubNode) hub;
    }

    @Metadata(mv = {1, 1, 16}, d1 = {"\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&J\u0010\u0010\u0006\u001a\u00020\u00072\u0006\u0010\u0004\u001a\u00020\u0005H&\u00a8\u0006\b"}, d2 = {"Lcom/tencent/blackkey/backend/frameworks/noti/NotiNodePool$INodeFactory;", "", "createHub", "Lcom/tencent/blackkey/backend/frameworks/noti/INotiHubNode;", "id", "Lcom/tencent/blackkey/backend/frameworks/noti/NodeId;", "createLeaf", "Lcom/tencent/blackkey/backend/frameworks/noti/INotiLeafNode;", "noti_release"})
    public interface INodeFactory {
        INotiLeafNode createLeaf(NodeId id);

        INotiHubNode createHub(NodeId id);
    }
}
