package com.tencent.base.os.net;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.tencent.base.AppContext;

/**
 * Simple Wrapper for a Wifi Utility to retrieve wifi connection context information.
 * 
 */
public final class WifiUtil {
    /**
     * Returns the BSSID of the current Wifi connection, or null if it is unknown or invalid.
     */
    public static String getBSSID() {
        WifiManager wifiManager = (WifiManager) AppContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }
        
        WifiInfo wifiInfo = null;
        try {
            // An exception here is treated like having no connection, and the method returns null.
            wifiInfo = wifiManager.getConnectionInfo();
        } catch (Exception e) {
        }
        
        if (wifiInfo == null) {
            return null;
        }
        
        // The value checked and returned is the BSSID from getBSSID.
        String bssID = wifiInfo.getBSSID();
        
        // "<unknown ssid>", "N/A", "00:00:00:00:00:00", "FF:FF:FF:FF:FF:FF"
        if ("<unknown ssid>".equals(bssID)) {
            return null;
        } else if ("N/A".equals(bssID) || "00:00:00:00:00:00".equals(bssID) || "FF:FF:FF:FF:FF:FF".equalsIgnoreCase(bssID)) {
            return null;
        }
       
        return bssID;
    }

    /**
     * Returns a single line basic info summary of current Wifi connection.
     * @return A non null string.
     */
    public static String getWifiInfoSummary() {
        WifiManager wm = (WifiManager) AppContext.getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            // Returns "[-]" when there is no manager or connection info, so the result is never
            // null.
            return "[-]";
        }

        WifiInfo info = null;
        try {
            info = wm.getConnectionInfo();
        } catch (Exception e) {
        }
        if (info == null) {
            return "[-]";
        }

        String ssid = info.getSSID();
        // signal value could be [0,4]
        String signal = String.valueOf(WifiManager.calculateSignalLevel(info.getRssi(), 5));
        String linkSpeed = String.valueOf(info.getLinkSpeed()) + " Mbps";
        String bssid = info.getBSSID();

        StringBuffer summary = new StringBuffer();
        // Produces, for example, "[3, home, 72 Mbps, aa:bb:cc:dd:ee:ff]". A null SSID or BSSID
        // prints as "null".
        summary.append('[').append(signal).append(", ").append(ssid).append(", ")
                .append(linkSpeed).append(", ").append(bssid).append(']');

        return summary.toString();
    }
}
