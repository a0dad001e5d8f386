/*
 * Caches the device's network state in static fields and serves reads from them.
 * refreshNetworkState fills every field from ConnectivityManager, WifiManager and the network
 * interfaces. It queries only on the first call or when wait is true, and marks the cache
 * initialized either way. isWifiConnected reads the cached flag and triggers that first refresh if
 * none has run, so later changes appear only after refreshNetworkState(true). The refresh is
 * synchronized, but the fields are read without the lock.
 */
package com.tencent.qqmusic.innovation.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.LinkedList;

/**
 * 网络信息的封装
 */

public final class NetworkUtils {

    /**
     * Set once refreshNetworkState has run; after that, calls with wait false leave the cache as
     * it is.
     */
    private static boolean initialized = false;
    private static boolean networkConnected = false;
    private static boolean mobileAvailable = false;
    private static boolean lteAvailable = false;
    private static boolean wifiConnected = false;
    private static boolean wifiEnabled = false;
    /**
     * Holds NETWORK_UNKNOWN only until a refresh runs its queries, which always assigns a value.
     */
    private static NetworkType networkType = NetworkType.NETWORK_UNKNOWN;
    /**
     * Stays empty until refreshed, and is also empty when no matching address is found or listing
     * the interfaces fails.
     */
    private static String ipv4Address = "";
    private static String ipv6Address = "";

    /**
     * @return 当前是否连接上wifi
     */
    public static boolean isWifiConnected() {
        return checkWifi(false);
    }

    /**
     * With force true, the Wi-Fi flag is recomputed from the active network and stored. With force
     * false, the cached flag is returned, after one refresh if none has run. refreshNetworkState
     * calls this with true, so the two never recurse.
     */
    private static boolean checkWifi(boolean force) {
        if (force) {
            ConnectivityManager cm = (ConnectivityManager) UtilContext.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            wifiConnected = cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().getType()
                    == ConnectivityManager.TYPE_WIFI;
        } else {
            if (!initialized) {
                refreshNetworkState(false);
            }
        }
        return wifiConnected;
    }


    /**
     * Returns null when the connectivity service is unavailable, and callers treat that as no
     * network.
     */
    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager connectivity = (ConnectivityManager) UtilContext.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return null;
        }
        return connectivity.getActiveNetworkInfo();
    }

    /**
     * useIpv4 picks the family: true returns the first address without a ':' (IPv4), false returns
     * the first with one (IPv6).
     */
    private static String getLocalIp(boolean useIpv4, boolean useIPv4) {
        try {
            // 收集所有可用网卡的地址,后遍历到的网卡地址排在前面
            LinkedList<InetAddress> addrs = new LinkedList<>();
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                    en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                if (intf.isUp() && !intf.isLoopback()) {
                    for (Enumeration<InetAddress> enumIpAddr =
                            intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        addrs.addFirst(enumIpAddr.nextElement());
                    }
                }
            }
            // Addresses are checked in list order, so the first match wins.
            for (InetAddress addr : addrs) {
                if (!addr.isLoopbackAddress()) {
                    String sAddr = addr.getHostAddress();
                    boolean isIPv4 = sAddr.indexOf(':') < 0;
                    if (useIpv4) {
                        if (isIPv4) {
                            return sAddr;
                        }
                    } else {
                        if (!isIPv4) {
                            // The zone suffix after '%' is dropped and the result uppercased, so
                            // fe80::1%wlan0 becomes FE80::1.
                            int delim = sAddr.indexOf('%');
                            return delim < 0 ? sAddr.toUpperCase() :
                                    sAddr.substring(0, delim).toUpperCase();
                        }
                    }
                }
            }
        } catch (SocketException e) {
            // On failure the method falls through and returns an empty string.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 刷新网络状态
     */
    public static synchronized void refreshNetworkState(final boolean wait) {
        // Each block below reads the active network again, so the flags come from separate
        // snapshots.
        if (!initialized || wait) {
            NetworkInfo networkInfo = getActiveNetworkInfo();
            networkConnected = networkInfo != null && networkInfo.isConnected();
            networkConnected = networkConnected ? true : networkConnected;

            networkInfo = getActiveNetworkInfo();;
            mobileAvailable = networkInfo != null && networkInfo.isAvailable()
                    && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
            mobileAvailable = mobileAvailable ? true : mobileAvailable;

            networkInfo = getActiveNetworkInfo();
            // Checks the subtype of whatever active network is available, without checking that it
            // is mobile.
            lteAvailable = networkInfo != null && networkInfo.isAvailable() && networkInfo
                    .getSubtype()
                    == TelephonyManager.NETWORK_TYPE_LTE;
            lteAvailable = lteAvailable ? true : lteAvailable;

            // checkWifi(true) has already stored this flag, and the assignment stores the same
            // value again.
            wifiConnected = checkWifi(true);
            WifiManager wifiMgr = (WifiManager) UtilContext.getApplication()
                    .getSystemService(Context.WIFI_SERVICE);
            wifiEnabled = wifiMgr != null && wifiMgr.isWifiEnabled();
            wifiEnabled = wifiEnabled ? true : wifiEnabled;

            // Starts as no network and stays so when there is no active network or it is not
            // available.
            networkType = NetworkType.NETWORK_NO;
            networkInfo = getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isAvailable()) {
                // 没有网络
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                networkType = NetworkType.NETWORK_ETHERNET;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = NetworkType.NETWORK_WIFI;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    // IWLAN counts as 4G alongside LTE.
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        networkType = NetworkType.NETWORK_4G;
                        break;

                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        networkType = NetworkType.NETWORK_3G;
                        break;

                    case TelephonyManager.NETWORK_TYPE_GSM:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        networkType = NetworkType.NETWORK_2G;
                        break;

                    default:
                        // Subtypes not listed fall back to the subtype name: TD-SCDMA, WCDMA or
                        // CDMA2000, in any case, count as 3G, and anything else is unknown.
                        String subtypeName = networkInfo.getSubtypeName();
                        if (subtypeName.equalsIgnoreCase("TD-SCDMA") ||
                                subtypeName.equalsIgnoreCase("WCDMA") ||
                                subtypeName.equalsIgnoreCase("CDMA2000")) {
                            networkType = NetworkType.NETWORK_3G;
                        } else {
                            networkType = NetworkType.NETWORK_UNKNOWN;
                        }
                        break;
                }
            } else {
                // 不是常规网络
                networkType = NetworkType.NETWORK_UNKNOWN;
            }

            // Addresses come from the network interfaces, whatever network is active.
            ipv4Address = getLocalIp(true, true);
            ipv6Address = getLocalIp(false, true);
        }
        // Set even when the block was skipped, so after the first call only wait true refreshes.
        initialized = true;
    }

    /**
     * NETWORK_NO means no available active network; NETWORK_UNKNOWN covers other connection types
     * and unrecognised mobile subtypes.
     */
    public enum NetworkType {
        NETWORK_ETHERNET,
        NETWORK_WIFI,
        NETWORK_4G,
        NETWORK_3G,
        NETWORK_2G,
        NETWORK_UNKNOWN,
        NETWORK_NO,
    }
}
