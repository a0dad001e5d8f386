/*
 * Tracks one stretch of connectivity on a single network type by splitting it into successive
 * NetworkStatus windows, which are kept in a time cache with a twelve-hour interval. The
 * constructor opens the first window and announces it with a null predecessor. After that,
 * status() rolls over to a new window once the current one is at least five minutes old, closing
 * the old one and notifying the shared context before caching the replacement.
 */
package com.tencent.qqmusic.module.common.network.status;

import com.tencent.qqmusic.module.common.network.base.IntervalData;
import com.tencent.qqmusic.module.common.network.base.TimeCache;

import java.util.LinkedList;
import java.util.List;

/**
 * calc network common status in 1 cycle
 */
public final class NetworkCycle extends IntervalData implements TimeCache.ITimeData {

    private final TimeCache<NetworkStatus> statusCache = new TimeCache<>();

    private final NetworkStatusContext mContext;
    public final int networkType;

    public NetworkCycle(NetworkStatusContext context, int networkType) {
        this.mContext = context;
        this.networkType = networkType;

        //12h
        this.statusCache.setInterval(43200_000L);
        NetworkStatus newStatus = new NetworkStatus(this.mContext);
        // The first window is announced before it is cached, with null as the old side, so
        // listeners see the start of every cycle.
        mContext.onStatusChange(null, newStatus);
        statusCache.put(newStatus);

        start();
    }

    public final void start() {
        startTime = System.currentTimeMillis();
    }

    public final void end() {
        endTime = System.currentTimeMillis();
    }


    public final List<NetworkStatus> data() {
        // copy so callers can iterate safely
        return new LinkedList<>(statusCache.data());
    }

    /**
     * Rolls over only when called: a window started at 0 ms is returned as is at 299,999 ms, but
     * at 300,000 ms it gets endTime = now and a fresh window replaces it.
     */
    public final NetworkStatus status() {
        NetworkStatus status = statusCache.current();

        long now = System.currentTimeMillis();
        //5min
        if (now - status.startTime < 300_000L) {
            return status;
        } else {
            status.endTime = now;
            NetworkStatus newStatus = new NetworkStatus(this.mContext);
            mContext.onStatusChange(status, newStatus);
            statusCache.put(newStatus);
            return statusCache.current();
        }
    }

    @Override
    public final long getTime() {
        return startTime;
    }

    @Override
    public final void onEliminate() {
        end();
    }
}
