/*
 * Reads device and SIM identifiers from TelephonyManager. Each getter wraps one TelephonyManager
 * call in a Func1 and hands it to tryGetParam. tryGetParam gets the service from Global's context
 * and returns the caller's default when the context or service is missing or when the call throws.
 * The overload with permissions also returns the default when a permission is missing, when the
 * SDK is newer than the given limit, or when the result is null. getUUID hashes several
 * identifiers into one id, and the MCC/MNC getters slice the IMSI.
 */
package com.tencent.qqmusic.module.common.deviceinfo;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.tencent.qqmusic.module.common.CMLog;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusic.module.common.functions.Func1;
import com.tencent.qqmusic.module.common.permission.PermissionUtil;

import java.util.UUID;

public class TelephonyHelper {
    private static final String TAG = "TelephonyUtil";
    private static final int VERSION_ALL = Integer.MAX_VALUE;
    /**
     * API level of Android P; identifiers passed this limit return their default on any newer SDK.
     */
    private static final int VERSION_P = 28; // Android P

    public static String getUUID() {

        /*
         * 获取设备的DeviceId信息 ,Require
         * {@link android.Manifest.permission#READ_PHONE_STATE} or has carrier
         * privilege.
         */
        String D = "" + DeviceIdManager.get().getSystemImei();
        // The "" + prefix stringifies the value; on SDK above 28 or without permission it is the
        // literal "null" default.
        String S = "" + getSimSerialNumber("null");

        // ANDROID_ID一般情况下不变的，除非你或者用户重置
        String A = PhonePropertiesUtil.getAndroidId();
        // The Android ID hash fills the most significant half. The IMEI hash is shifted left 32
        // bits and ORed with the SIM-serial hash to form the least significant half.
        UUID deviceUuid = new UUID(A.hashCode(), ((long) D.hashCode() << 32) | S.hashCode());
        // Removing the four dashes from the 36-character UUID text leaves 32 hex characters.
        String uniqueId = deviceUuid.toString().replace("-", "");
        CMLog.p.i(TAG, "D=%s,S=%s,A=%s,U=%s", D, S, A, uniqueId);
        return uniqueId;
    }

    /**
     * 获取imei。
     *
     * @param def 默认值
     * @return 首选返回 TelephonyManager#getDeviceId
     */
    public static String getImei(String def) {
        // Gated by READ_PHONE_STATE and SDK <= 28; otherwise def is returned without touching
        // TelephonyManager.
        return tryGetParam(def, new Func1<TelephonyManager, String>() {
            @Override
            public String call(TelephonyManager mgr) {
                return mgr.getDeviceId();
            }
        }, VERSION_P, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 获取IMEI
     *
     * @return 默认空字符串
     */
    public static String getIMEI() {
        return getImei("");
    }

    /**
     * 获取IMSI
     *
     * @param def 默认值
     * @return 获取失败时返回默认值
     */
    public static String getImsi(String def) {
        return tryGetParam(def, new Func1<TelephonyManager, String>() {
            @Override
            public String call(TelephonyManager mgr) {
                return mgr.getSubscriberId();
            }
        }, VERSION_P, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 获取IMSI
     *
     * @return 默认空字符串
     */
    public static String getImsi() {
        return getImsi("");
    }

    /**
     * 获取移动国家码
     *
     * @return 默认空字符串
     */
    public static String getDeviceMCC() {
        String imsi = getImsi();
        // Only a 15-character IMSI is sliced; for example "310260123456789" gives MCC "310", and
        // getDeviceMNC gives "26". Anything else, including the "" default, yields "".
        if (imsi != null && imsi.length() == 15) {
            return imsi.substring(0, 3);
        }
        return "";
    }

    /**
     * 获取移动网络码
     *
     * @return 默认空字符串
     */
    public static String getDeviceMNC() {
        String imsi = getImsi();
        if (imsi != null && imsi.length() == 15) {
            return imsi.substring(3, 5);
        }
        return "";
    }

    public static String getSimSerialNumber(String def) {
        return tryGetParam(def, new Func1<TelephonyManager, String>() {
            @Override
            public String call(TelephonyManager mgr) {
                return mgr.getSimSerialNumber();
            }
        }, VERSION_P, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 获取电话号码。
     * <p>
     * 代码功能：从系统中直接获取手机号码。 注意：部分(或一些定制)手机能获取到，有些不能。不能获取的手机能运行，不会出现异常。
     *
     * @return the phone number，如果没获取到，则返回默认值
     */
    public static String getPhoneNumber(String def) {
        // This call has no permission or version gate and relies on the exception handler to fall
        // back to def. A null from the system is returned as is.
        return tryGetParam(def, new Func1<TelephonyManager, String>() {
            @Override
            public String call(TelephonyManager mgr) {
                return mgr.getLine1Number();
            }
        });
    }

    /**
     * 获取SIM卡运营商代码，由 MCC+MNC 组成。
     *
     * @return sim国家代码 + sim运营商代码
     */
    public static String getSimOperator(String def) {
        return tryGetParam(def, new Func1<TelephonyManager, String>() {
            @Override
            public String call(TelephonyManager mgr) {
                return mgr.getSimOperator();
            }
        });
    }

    /**
     * Returns the MCC+MNC (mobile country code + mobile network code) of the
     * provider of the network. Alphanumeric format.
     *
     * @return MCC+MNC of the provider of the network.
     */
    public static String getNetworkOperator(String def) {
        return tryGetParam(def, new Func1<TelephonyManager, String>() {
            @Override
            public String call(TelephonyManager mgr) {
                return mgr.getNetworkOperator();
            }
        });
    }

    private static <T> T tryGetParam(T def, Func1<TelephonyManager, T> call, int versionCodeMax, String... permissions) {
        // Both conditions must hold; hasPermission receives every listed permission.
        if (PermissionUtil.hasPermission(permissions) && Build.VERSION.SDK_INT <= versionCodeMax) {
            T v = tryGetParam(def, call);
            // Only this gated overload replaces a null result with def.
            return v == null ? def : v;
        }

        return def;
    }

    private static <T> T tryGetParam(T def, Func1<TelephonyManager, T> call) {
        Context c = Global.getContext();
        if (c != null) {
            TelephonyManager mgr = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
            if (mgr != null) {
                // A Throwable from the call, such as a security exception, is logged and falls
                // through to def.
                try {
                    return call.call(mgr);
                } catch (Throwable e) {
                    CMLog.p.e(TAG, "[tryGetParam] fail:", e);
                }
            }
        }

        return def;
    }
}
