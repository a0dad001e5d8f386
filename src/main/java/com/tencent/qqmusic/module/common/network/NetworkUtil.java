/*
 * Classifies the device's current network into integer type codes (none, Wi-Fi, cellular
 * generation, unknown), using the active `NetworkInfo` and, for mobile data, the telephony network
 * type and service state. `getNetworkBean` returns the code together with the `NetworkInfo` it
 * came from, and the other lookups reduce to it. Further helpers read the Wi-Fi IP address and
 * test codes for availability, cellular or Wi-Fi. All members are static and hold no state.
 */
package com.tencent.qqmusic.module.common.network;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusic.module.common.network.ip.IpUtil;
import com.tencent.qqmusic.module.common.permission.PermissionUtil;

/**
 * 获取网络类型的工具
 *
 */

public final class NetworkUtil {

    private static final String TAG = "NetworkUtil";

    public static final int TYPE_UNKNOWN = 1010;
    public static final int TYPE_OPERATORS_UNKNOWN = 1020;
    public static final int TYPE_OPERATORS_2G = 1021;
    public static final int TYPE_OPERATORS_3G = 1022;
    public static final int TYPE_OPERATORS_4G = 1023;
    public static final int TYPE_OPERATORS_5G_SA = 1024;
    public static final int TYPE_OPERATORS_5G_NSA = 1025;
    public static final int TYPE_WIFI = 1030;
    public static final int TYPE_NONE = 1000;
    /**
     * Placeholder used before any fetch; it is neither Wi-Fi, cellular nor `TYPE_NONE`.
     */
    public static final int TYPE_INIT = 900;

    /**
     * Raw telephony type values matched in the switch below; `adjustNetworkType` returns the NR
     * value as its marker that 5G was seen.
     */
    public static final int SUPPORT_NETWORK_TYPE_LTE_CA = 19;
    public static final int SUPPORT_NETWORK_TYPE_NR = 20;

    public static int getNetworkType(Context context) {
        return getNetworkBean(context).type;
    }

    public static NetworkBean getNetworkBean(Context context) {
        // A missing context, a missing service or a lookup failure yields `TYPE_UNKNOWN` with null
        // info rather than `TYPE_NONE`, so `isNetworkAvailable` still reports true.
        if (context == null) {
            return NetworkBean.create(TYPE_UNKNOWN);
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == cm) {
            return NetworkBean.create(TYPE_UNKNOWN);
        }
        NetworkInfo aNetworkInfo = null;
        try {
            aNetworkInfo = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return NetworkBean.create(TYPE_UNKNOWN);
        }
        return NetworkBean.create(getNetworkType(context, aNetworkInfo)).withInfo(aNetworkInfo);
    }

    private static int getNetworkType(Context context, NetworkInfo aNetworkInfo) {
        int netType = TYPE_NONE;
        // Absent or disconnected info gives `TYPE_NONE`; connected transports other than Wi-Fi and
        // mobile, such as Ethernet, give `TYPE_UNKNOWN`.
        if (aNetworkInfo == null || !aNetworkInfo.isConnected()) {
            netType = TYPE_NONE;
        } else if (aNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            netType = TYPE_WIFI;
        } else if (aNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            netType = getTelephonyNetType(context);
        } else {
            netType = TYPE_UNKNOWN;
        }
        return netType;
    }

    private static int getTelephonyNetType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return TYPE_OPERATORS_UNKNOWN;
        }
        int netType = 0;
        // Without `READ_PHONE_STATE` on API 23+ the raw type is treated as unknown and falls to
        // `TYPE_OPERATORS_UNKNOWN` in the default branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            netType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
        } else {
            netType = tm.getNetworkType();
        }

        switch (netType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return TYPE_OPERATORS_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return TYPE_OPERATORS_3G;
            // LTE-family types may be upgraded to non-standalone 5G. For example, with LTE and a
            // service state containing "nrState=CONNECTED", `adjustNetworkType` returns 20 and the
            // result is `TYPE_OPERATORS_5G_NSA`; otherwise it is `TYPE_OPERATORS_4G`.
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case SUPPORT_NETWORK_TYPE_LTE_CA:
                int netTypeNr = adjustNetworkType(tm, netType);
                if (netTypeNr == SUPPORT_NETWORK_TYPE_NR) {
                    return TYPE_OPERATORS_5G_NSA;
                } else {
                    return TYPE_OPERATORS_4G;
                }
            // NR reported directly as the data network type counts as standalone 5G.
            case TelephonyManager.NETWORK_TYPE_NR:
                return TYPE_OPERATORS_5G_SA;
            default:
                return TYPE_OPERATORS_UNKNOWN;
        }
    }

    private static int adjustNetworkType(TelephonyManager tm, int airDefaultType) {
        ServiceState serviceState = null;
        String serviceStateStr = null;
        try {
            // Below API 26 the service state stays null and the type is returned unchanged. On
            // newer releases any exception, such as a permission failure, is swallowed and the
            // original type is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tm = tm.createForSubscriptionId(getSubId());
                serviceState = tm.getServiceState();
            }
            if (serviceState != null) {
                serviceStateStr = serviceState.toString();
            }
            if (isServiceState5GAvailable(serviceStateStr)) {
                //检测到5g信号，以5g类型返回
                return SUPPORT_NETWORK_TYPE_NR;
            }
        } catch (Exception e) {
        }
        return airDefaultType;
    }

    private static int getSubId() {
        // Default data subscription on API 24+, otherwise the invalid id.
        int subId = SubscriptionManager.INVALID_SUBSCRIPTION_ID;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            subId = SubscriptionManager.getDefaultDataSubscriptionId();
        }
        return subId;
    }

    private static boolean isServiceState5GAvailable(String serviceStateStr) {
        // Matches the text of `ServiceState.toString()`, so it depends on the platform's
        // formatting; a null or empty string is false.
        if (!TextUtils.isEmpty(serviceStateStr)) {
            if (serviceStateStr.contains("nrState=NOT_RESTRICTED")
                    || serviceStateStr.contains("nrState=CONNECTED")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkAvailable(getNetworkType(context));
    }

    public static boolean isWifiNetwork(Context context) {
        return isWifiNetWork(getNetworkType(context));
    }

    public static String getWifiIp() {
        // Returns null when the permission is missing, there is no `WifiManager` or connection
        // info, or the address is 0, which `WifiInfo.getIpAddress` reports when no address is
        // assigned.
        if (!PermissionUtil.hasPermission(Manifest.permission.ACCESS_WIFI_STATE)) {
            return null;
        }
        WifiManager wm = (WifiManager) Global.getContext()
                .getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            return null;
        }
        WifiInfo wi = wm.getConnectionInfo();
        if (wi == null) {
            return null;
        }
        int ip = wi.getIpAddress();
        if (ip == 0) {
            return null;
        }
        return IpUtil.intToIp(ip);
    }

    public static boolean isNetworkAvailable(int netState) {
        // Everything except `TYPE_NONE` counts as available, including `TYPE_UNKNOWN` and
        // `TYPE_INIT`.
        return netState != TYPE_NONE;
    }

    /**
     * `TYPE_OPERATORS_UNKNOWN` is not included here, although `NetworkObserver` treats it as
     * mobile when delivering events.
     */
    public static boolean isOperatorsNetWork(int netState) {
        return netState == TYPE_OPERATORS_2G ||
                netState == TYPE_OPERATORS_3G ||
                netState == TYPE_OPERATORS_4G ||
                netState == TYPE_OPERATORS_5G_SA ||
                netState == TYPE_OPERATORS_5G_NSA;
    }

    public static boolean isWifiNetWork(int netState) {
        return netState == TYPE_WIFI;
    }

    /**
     * Mutable holder: `withType` and `withInfo` change this instance and return it for chaining,
     * while `refClone` makes a new bean that shares the same `NetworkInfo` reference.
     */
    public static class NetworkBean {
        public int type = TYPE_UNKNOWN;
        public NetworkInfo info = null;

        /**
         * Instances are built only through `create`.
         */
        private NetworkBean() {
        }

        public static NetworkBean create(int type) {
            return new NetworkBean().withType(type);
        }

        public NetworkBean withType(int type) {
            this.type = type;
            return this;
        }

        public NetworkBean withInfo(NetworkInfo info) {
            this.info = info;
            return this;
        }

        public NetworkBean refClone() {
            return create(type).withInfo(info);
        }
    }
}
