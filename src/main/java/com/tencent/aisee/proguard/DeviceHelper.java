package com.tencent.aisee.proguard;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * Device identity for the feedback parameters.
 */
public class DeviceHelper {

    /**
     * @return the device id, or "" without the phone-state permission or where the system refuses it
     */
    public static String getImei(Context context) {
        if (!ImageSourceChecker.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True when an su binary is found in the usual places.
     */
    public static boolean isRooted() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
