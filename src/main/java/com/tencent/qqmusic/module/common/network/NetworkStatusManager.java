/*
 * Process-wide holder that creates and wires the network observer, detector, status context and
 * cycle manager, built once on first access through the nested holder class. `init` hands the
 * context to the detector and observer, then gives the observer to the cycle manager; it should
 * run before `status` or `formatCycleData` are relied on. `context()` and `observer()` give static
 * access to the shared parts.
 */
package com.tencent.qqmusic.module.common.network;

import android.content.Context;

import com.tencent.qqmusic.module.common.network.status.NetworkCycleManager;
import com.tencent.qqmusic.module.common.network.status.NetworkStatus;
import com.tencent.qqmusic.module.common.network.status.NetworkStatusContext;

/**
 * 网络状态总管
 */
public class NetworkStatusManager {
    private final NetworkObserver mNetworkObserver;
    private final NetworkDetector mDetector;
    private final NetworkStatusContext mContext;
    private final NetworkCycleManager mCycleManager;

    private NetworkStatusManager() {
        mNetworkObserver = new NetworkObserver();
        mDetector = new NetworkDetector();
        mContext = new NetworkStatusContext();
        // The cycle manager is built over the same context object that `context()` exposes.
        mCycleManager = new NetworkCycleManager(mContext);
    }

    public static NetworkStatusManager get() {
        return InstanceHolder.INSTANCE;
    }

    public static NetworkStatusContext context() {
        return InstanceHolder.INSTANCE.mContext;
    }

    public static NetworkObserver observer() {
        return get().mNetworkObserver;
    }

    public void init(Context context) {
        mDetector.init(context);
        mNetworkObserver.setAppContext(context);
        // The observer gets its context before the cycle manager receives it, so any fetch the
        // cycle manager triggers has a context to use.
        mCycleManager.init(mNetworkObserver);
    }

    public NetworkStatus status() {
        return mCycleManager.current().status();
    }

    public String formatCycleData() {
        return mCycleManager.formatCycleData();
    }

    /**
     * Holder idiom: the JVM initializes this class, and so creates the instance, only on the first
     * `get()`, `context()` or `observer()` call, and only once.
     */
    static final class InstanceHolder {
        private static final NetworkStatusManager INSTANCE = new NetworkStatusManager();

        private InstanceHolder() {
        }
    }
}
