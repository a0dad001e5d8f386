/*
 * Collects small device helpers: unit formatting for byte counts and frequencies, dp-to-pixel
 * conversion, a list emptiness check, and building a device parameter string. buildUrl passes
 * buildUserParams through ParamEncryptor with the configured token, then appends the result and
 * four AppConfig values as query parameters of the given socket URL.
 */
package com.tencent.aisee.proguard;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;

import com.tencent.aisee.global.AppConfig;

import java.text.DecimalFormat;
import java.util.List;

public class DeviceUtils {

    /**
     * 格式化存储空间
     *
     * @return 1000->1.0KB 1500->1.5KB 1000*1000->1.0MB 1000*1000*1000->1.0GB
     */
    public static String formatSize(long size) {
        String suffix ="B";
        float fSize = size;
        // Scales by 1000, not 1024, at most three times; 2,500,000 becomes 2500 after the KB step
        // and 2.5 after the MB step, giving "2.5MB". Values below 1000, including negatives, stay
        // in bytes.
        if (fSize >= 1000) {
            suffix = "KB";
            fSize /= 1000;
            if (fSize >= 1000) {
                suffix = "MB";
                fSize /= 1000;
            }
            if (fSize >= 1000) {
                suffix = "GB";
                fSize /= 1000;
            }
        }
        // Always prints one decimal place with half-even rounding, so 999 prints as "999.0B".
        DecimalFormat df = new DecimalFormat("#0.0");
        StringBuilder resultBuffer = new StringBuilder(df.format(fSize)).append(suffix);
        return resultBuffer.toString();
    }

    /**
     * 格式化频率空间
     *
     * @return 1000->1.0MHz 1000*1000->1.0GHz 1000*1000*1000->1.0THz
     */
    public static String formatFrequency(long size) {
        // The input is taken as kilohertz, so 1500 gives "1.5MHz" and 2,000,000 gives "2.0GHz".
        String suffix ="KHz";
        float fSize = size;
        if (size >= 1000) {
            suffix = "MHz";
            fSize /= 1000;
            if (fSize >= 1000) {
                suffix = "GHz";
                fSize /= 1000;
            }
            if (fSize >= 1000) {
                suffix = "THz";
                fSize /= 1000;
            }
        }
        DecimalFormat df = new DecimalFormat("#0.0");
        StringBuilder resultBuffer = new StringBuilder(df.format(fSize)).append(suffix);
        return resultBuffer.toString();
    }


    /**
     * @return userid=xxx&hardware=xxx&os=xxx&version=xxx&imei=xxx&brand=xxx&net=xxx&root=1|2&guid=xxx
     */
    public static String buildUserParams(Context context) {
        // The userid and guid parameters both carry this same value.
        String userId = AppConfig.getInstance().getServerUrl();
        String version = AppConfig.getInstance().getChannel();
        String imei = DeviceHelper.getImei(context);
        // Removes whitespace and asterisks from the model name, so "Pixel 7" becomes "Pixel7"; the
        // other values go into the string unescaped.
        String hardware = Build.MODEL.replaceAll("[\\s*\t\n\r]", "");
        String os = Build.VERSION.RELEASE;
        String net = String.valueOf(getNetworkType(context));
        String brand = Build.BRAND;
        // Encoded as 1 when rooted and 2 otherwise.
        String root = String.valueOf(DeviceHelper.isRooted() ? 1 : 2);
        String guid = userId;
        String userParams = String.format("userid=%s&hardware=%s&os=%s&version=%s&imei=%s&brand=%s&net=%s&root=%s&guid=%s", userId, hardware, os, version, imei, brand, net, root, guid);
        return userParams;
    }

    /**
     * @return socketUrl?appId=xxx&pid=xxx&mode=xxx&serviceId=xxx&data=xxx, or null if the params could not be encrypted
     */
    public static String buildUrl(Context context, String socketUrl) {
        String paramsJson = buildUserParams(context);
        String params = ParamEncryptor.encrypt(paramsJson, AppConfig.getInstance().getToken());
        // A null from the encryptor makes the whole URL null, so callers must check for it before
        // connecting.
        if (params == null) {
            return null;
        }
        String url = String.format("%s?appId=%s&pid=%s&mode=%s&serviceId=%s&data=%s",
                socketUrl,
                AppConfig.getInstance().getDeviceId(),
                AppConfig.getInstance().getCacheSize(),
                AppConfig.getInstance().getWidth(),
                AppConfig.getInstance().getHeight(),
                params);
        return url;
    }

    private static int getNetworkType(Context context) {
        String type = NetworkUtils.getNetworkTypeName(context);
        // Any type name other than the four listed maps to 0.
        int netType = 0;
        switch (type) {
            case "WIFI":
                netType = 1;
                break;
            case "4G":
                netType = 4;
                break;
            case "3G":
                netType = 3;
                break;
            case "2G":
                netType = 2;
                break;
        }
        return netType;
    }

    public static int getScreenWidth(Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        return width;
    }

    /**
     * Unlike dpToPxInt, this returns the unrounded float from the platform conversion.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int dpToPxInt(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: at density
        // 2.75, 10dp is 27.5 and becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static <V> boolean isListEmpty(List<V> list) {
        if ((list == null) || (list.size() == 0)) {
            return true;
        } else {
            return false;
        }
    }
}
