package com.tencent.base.os.net;

/**
 * Network Change state listener.
 */
public interface NetworkStateListener {
    /**
     * Triggered when the network state is changed.
     * 
     * @param from the previous network state.
     * @param to the new network state.
     */
    void onNetworkStateChanged(NetworkState from, NetworkState to);
}
