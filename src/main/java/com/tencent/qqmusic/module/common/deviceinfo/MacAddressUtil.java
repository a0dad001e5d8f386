/*
 * Looks up the device's Wi-Fi MAC address through a chain of fallbacks: the wlan0 network
 * interface, then two sysfs address files, and on releases before Android M the WifiManager
 * connection info. Each source returns an empty string on failure, so get falls through to the
 * next one. validate lets callers reject empty results and the system placeholder address.
 */
package com.tencent.qqmusic.module.common.deviceinfo;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqmusic.module.common.CMLog;
import com.tencent.qqmusic.module.common.file.FileUtil;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class MacAddressUtil {
    private static final String TAG = "MacAddressUtil";

    /**
     * The placeholder address that the system reports when the real MAC is hidden; validate and
     * fromFile treat it as no value.
     */
    private static final String SYS_DEFAULT_MAC = "02:00:00:00:00:00";

    /**
     * get system mac info
     */
    public static String get(Context context) {
        // Each later source is tried only when the previous one returned null or empty, so the
        // result is whatever the first source that answers produces.
        String mac = fromNetworkInterface();
        if (TextUtils.isEmpty(mac)) {
            mac = fromFile();
        }
        if (TextUtils.isEmpty(mac)) {
            // The WifiManager route is used only below API 23 (M).
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                mac = fromWifiService(context);
            }
        }
        return mac;
    }

    /**
     * validate mac is valid
     */
    public static boolean validate(String mac) {
        // Returns true for any other non-empty string; it does not check the format.
        if (TextUtils.isEmpty(mac) || SYS_DEFAULT_MAC.equals(mac)) {
            return false;
        }
        return true;
    }

    private static String fromNetworkInterface() {
        String macSerial = "";

        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            // A device with no interfaces returns "" rather than failing.
            if (networkInterfaces == null) {
                return macSerial;
            }
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                // Only the interface named exactly wlan0 is considered; one with no hardware
                // address is skipped and the loop continues.
                if (networkInterface.getName().equals("wlan0")) {
                    byte[] macBytes = networkInterface.getHardwareAddress();
                    if (macBytes == null || macBytes.length == 0) {
                        continue;
                    }
                    StringBuilder macSb = new StringBuilder();
                    for (byte macSingleByte : macBytes) {
                        // Each byte becomes two uppercase hex digits and a colon, so bytes 0x0A
                        // and 0x1B build "0A:1B:", and the step below trims it to "0A:1B".
                        macSb.append(String.format("%02X:", macSingleByte));
                    }
                    if (macSb.length() > 0) {
                        macSb.deleteCharAt(macSb.length() - 1);
                    }
                    macSerial = macSb.toString();
                    break;
                }
            }
        } catch (SocketException e) {
            CMLog.p.e(TAG, "[fromNetworkInterface] failed", e);
        }
        return macSerial;
    }


    private static String fromFile() {
        try {
            // The two sysfs paths are read in order, and the first one that holds a
            // non-placeholder value wins.
            for (String filePath : new String[]{"/sys/class/net/wlan0/address", "/sys/devices/virtual/net/wlan0/address"}) {
                String macAddress = FileUtil.readToStr(filePath);
                if (!TextUtils.isEmpty(macAddress)) {
                    String result = macAddress.trim();
                    if (result.length() != 0 && !SYS_DEFAULT_MAC.equals(result)) {
                        // Unlike the interface path, this result is lowercased, so the same device
                        // can yield different letter case depending on the source.
                        return result.toLowerCase();
                    }
                }
            }
        } catch (Throwable th) {
            CMLog.p.e(TAG, "[getByFile] failed:", th);
        }
        return "";
    }

    private static String fromWifiService(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            try {
                WifiInfo info = wifiManager.getConnectionInfo();
                if (info != null) {
                    // Returned as the framework gives it, with no placeholder check, so it may be
                    // null or the default address.
                    return info.getMacAddress();
                }
            } catch (Exception e) {
                CMLog.p.e(TAG, "[getWifiMac] failed", e);
            }
        }
        return "";
    }

}
