/*
 * Receives the old and the new value whenever the network cycle, status or score changes.
 */
package com.tencent.qqmusic.module.common.network.status;

public interface NetworkStatusListener {
    void onCycleChange(NetworkCycle old, NetworkCycle now);

    void onStatusChange(NetworkStatus old, NetworkStatus now);

    void onScoreChange(int oldScore, int newScore);
}
