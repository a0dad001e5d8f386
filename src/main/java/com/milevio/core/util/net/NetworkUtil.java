/*
 * Reports the kind of network the device is on, reading the active network from
 * ConnectivityManager. A missing context or connectivity service, no connected network, or any
 * runtime failure all give "none".
 */
package com.milevio.core.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.milevio.core.util.ContextHolder;

public final class NetworkUtil {
    private NetworkUtil() {
    }

    /** "wifi", "mobile", "other" or "none" for the active network. */
    @SuppressWarnings("deprecation")
    public static String getNetworkType() {
        Context context = ContextHolder.getContext();
        // Without a context the service can't be reached, so the answer falls back to "none".
        if (context == null) {
            return "none";
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            // Any connected type besides wifi and mobile, ethernet for instance, gives "other".
            return info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "other";
        } catch (RuntimeException e) {
            return "none";
        }
    }
}
