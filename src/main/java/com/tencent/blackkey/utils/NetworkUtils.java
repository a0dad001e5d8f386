package com.tencent.blackkey.utils;

import android.content.Context;

import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusic.module.common.network.NetworkUtil;

/**
 * The app's network state, as the network layer's NetworkUtil sees it for the application context.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    /**
     * Sets the application context that the network state is read for; the process's start runs it
     * first.
     */
    public static void init(Context context) {
        Global.init(context);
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
