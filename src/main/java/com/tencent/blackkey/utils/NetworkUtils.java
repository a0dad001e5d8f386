package com.tencent.blackkey.utils;

import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusic.module.common.network.NetworkUtil;

/**
 * The app's network state, as the network layer's NetworkUtil sees it for the application context.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable(Global.getContext());
    }

    public static boolean isWifiNetwork() {
        return NetworkUtil.isWifiNetwork(Global.getContext());
    }

    /**
     * One of NetworkUtil's TYPE_ codes.
     */
    public static int getNetWorkType() {
        return NetworkUtil.getNetworkType(Global.getContext());
    }
}
