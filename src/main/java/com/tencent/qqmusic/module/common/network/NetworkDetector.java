/*
 * Checks whether the device has working connectivity: on API 23 and later it reads the platform's
 * validated-internet flag for the active network, and on older releases it runs an external ping
 * command. `init` must be called first, because every method uses the `ConnectivityManager` it
 * stores and would otherwise throw `NullPointerException`. Results are boxed `Boolean`s, and
 * `ping` (and so `reset` below API 23) can return null.
 */
package com.tencent.qqmusic.module.common.network;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.tencent.qqmusic.module.common.CMLog;

public class NetworkDetector {

    private static final String TAG = "NetworkDetector";

    /**
     * Set only by `init`; stays null until then.
     */
    private ConnectivityManager mConnectivityManager;

    public void init(Context context) {
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Chooses the check by platform level: `detect` on API 23+, where `getActiveNetwork` exists,
     * otherwise the slower `ping`.
     */
    public Boolean reset() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return detect();
        } else {
            return ping();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @SuppressLint("MissingPermission")
    public Boolean detect() {
        boolean available = false;
        NetworkCapabilities networkCapabilities = mConnectivityManager
                .getNetworkCapabilities(mConnectivityManager.getActiveNetwork());
        // Capabilities are null when there is no active network, and the result then stays false.
        if (networkCapabilities != null) {
            // `NET_CAPABILITY_VALIDATED` is set only once the system has confirmed internet
            // access, so a network that is connected but has no internet yields false.
            available = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            CMLog.p.i(TAG, "[detect] " + networkCapabilities);
            CMLog.p.i(TAG, "[detect] final:" + available
                    + " up:" + networkCapabilities.getLinkUpstreamBandwidthKbps()
                    + " down:" + networkCapabilities.getLinkDownstreamBandwidthKbps());
        }
        return available;
    }

    @SuppressLint("MissingPermission")
    @TargetApi(Build.VERSION_CODES.M)
    public Network getActiveNetwork() {
        // Prefers the active network on API 23+. Otherwise, or when there is no active network, it
        // returns the first network whose `NetworkInfo` reports available, or null if none does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network net = mConnectivityManager.getActiveNetwork();
            if (net != null) {
                return net;
            }
        }

        final Network[] nets = mConnectivityManager.getAllNetworks();
        if (nets != null) {
            for (Network net : nets) {
                final NetworkInfo netInfo = mConnectivityManager.getNetworkInfo(net);
                if (netInfo != null && netInfo.isAvailable()) {
                    return net;
                }
            }
        }
        return null;
    }

    public Boolean ping() {
        Runtime runtime = Runtime.getRuntime();
        // `ret` stays null when `exec` or `waitFor` throws, so callers must handle a null result.
        Boolean ret = null;
        Process p = null;
        try {
            //ping的地址，可以换成任何一种可靠的外网
            p = runtime.exec("ping -c 3 music.example");
            //ping的状态
            int status = p.waitFor();
            // Exit status 0 is taken as reachable, and any other status as unreachable.
            if (status == 0) {
                ret = true;
            } else {
                ret = false;
            }
            CMLog.p.i(TAG, "[ping] " + ret);
        } catch (Exception e) {
            CMLog.p.e(TAG, "[ping] error", e);
        } finally {
            // The child process is destroyed on every path, including after an exception.
            if (p != null) {
                p.destroy();
            }
        }
        return ret;
    }
}
