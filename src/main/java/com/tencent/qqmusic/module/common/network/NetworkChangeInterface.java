/*
 * Callbacks for connecting over mobile data or Wi-Fi, or for disconnecting.
 */
package com.tencent.qqmusic.module.common.network;

public interface NetworkChangeInterface {
    void onConnectMobile();

    void onConnectWiFi();

    void onDisconnect();
}
