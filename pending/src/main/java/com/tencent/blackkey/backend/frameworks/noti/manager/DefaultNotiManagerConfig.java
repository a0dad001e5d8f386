/*
 * Default NotiManagerConfig: notifications persist in an inner storage area named "noti", nodes
 * come from one NotiNodePool built with the default node factory, and no node starts with a preset
 * status. The pool and map are created once per config instance. So every getNodePool call returns
 * the same pool, which NotiManager and DebugReceiver both reach.
 */
package com.tencent.blackkey.backend.frameworks.noti.manager;

import com.tencent.blackkey.backend.frameworks.noti.INotiStatus;
import com.tencent.blackkey.backend.frameworks.noti.NodeId;
import com.tencent.blackkey.backend.frameworks.noti.NotiNodePool;
import com.tencent.blackkey.backend.frameworks.noti.impl.DefaultNodeFactory;
import com.tencent.blackkey.common.frameworks.moduler.Implementation;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.storage.Storage;
import com.tencent.blackkey.storage.StorageType;

import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

@Implementation
public class DefaultNotiManagerConfig implements NotiManagerConfig {

    @NotNull
    @Override
    public final Storage getNotiStorage(@NotNull IModularContext context) {
        // Looks the storage up again on each call instead of caching it; NotiManager calls it once
        // in onCreate.
        return context.getStorage().getStorage(StorageType.INNER, "noti");
    }

    @NotNull
    @Override
    public final NotiNodePool getNodePool() {
        return nodePool;
    }

    @NotNull
    @Override
    public final Map<NodeId, INotiStatus<?>> getInitialStatus() {
        return initialStatus;
    }

    /**
     * Built once with the config; a new pool per call would split node state between callers.
     */
    private final NotiNodePool nodePool = new NotiNodePool(new DefaultNodeFactory());

    /**
     * Empty, so NotiNodeSync gets no preset statuses; Kotlin's emptyMap is read-only.
     */
    private final Map<NodeId, INotiStatus<?>> initialStatus = MapsKt.emptyMap();
}
