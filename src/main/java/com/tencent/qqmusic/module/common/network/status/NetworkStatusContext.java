/*
 * Fans each network event out to every registered listener in registration order, and itself
 * implements the listener interface so cycles and statuses can report to one object. The
 * copy-on-write list lets listeners register or unregister during a dispatch without breaking the
 * loop; the change takes effect on the next event.
 */
package com.tencent.qqmusic.module.common.network.status;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkStatusContext implements NetworkStatusListener {


    private final List<NetworkStatusListener> mListeners =
            new CopyOnWriteArrayList<>();

    /**
     * Adding the same listener twice makes it receive every event twice.
     */
    public void register(NetworkStatusListener listener) {
        mListeners.add(listener);
    }

    public void unRegister(NetworkStatusListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onCycleChange(NetworkCycle old, NetworkCycle now) {
        for (NetworkStatusListener listener : mListeners) {
            listener.onCycleChange(old, now);
        }
    }

    @Override
    public void onStatusChange(NetworkStatus old, NetworkStatus now) {
        for (NetworkStatusListener listener : mListeners) {
            listener.onStatusChange(old, now);
        }
    }

    @Override
    public void onScoreChange(int oldScore, int newScore) {
        for (NetworkStatusListener listener : mListeners) {
            listener.onScoreChange(oldScore, newScore);
        }
    }
}
