/*
 * Gathers device and environment facts for the statistics parameters. Most getters catch their own
 * failures and return a fixed fallback, such as "", "no", 0, -1, a placeholder MAC or the caller's
 * default, rather than throwing. Values come from Android system services and settings reached
 * through ContextHolder, from /proc files, from the network interface list, and from running
 * getprop through CommandExecutor. Phone-service lookups go through resolveWithTelephony with a
 * small Resolver callback, which keeps the default whenever the service or the call is
 * unavailable.
 */
package com.milevio.core.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeviceInfo {
    /**
     * Accepts names made of "cpu" followed only by digits: "cpu0" and "cpu12" pass, and so does
     * bare "cpu" because the loop has nothing to check, while "cpufreq" fails.
     */
    private static final FileFilter cpuDirFilter = new FileFilter() {
        @Override // java.io.FileFilter
        public final boolean accept(File file) {
            String name = file.getName();
            if (name.startsWith("cpu")) {
                for (int i = 3; i < name.length(); i++) {
                    if (name.charAt(i) < '0' || name.charAt(i) > '9') {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    interface Resolver<T, R> {
        R call(T t);
    }

    public static String getImei(String defaultImei) {
        Resolver<TelephonyManager, String> resolver = new Resolver<TelephonyManager, String>() {
            @Override // com.milevio.core.util.DeviceInfo.Resolver
            public final String call(TelephonyManager telephonyManager) {
                return telephonyManager.getDeviceId();
            }
        };
        String imei = defaultImei;
        // The telephony lookup runs only with READ_PHONE_STATE granted and an SDK level of 28 or
        // lower; otherwise the default is returned unchanged.
        if (PermissionUtil2.hasPermission("android.permission.READ_PHONE_STATE") && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            String telephonyImei = resolveWithTelephony(defaultImei, resolver);
            // resolveWithTelephony can return null from getDeviceId, so null is filtered here to
            // keep the default.
            if (telephonyImei != null) {
                imei = telephonyImei;
            }
        }
        return imei;
    }

    /**
     * Returns t unchanged when there is no context, no phone service, or the callback throws; a
     * callback that returns null does replace it.
     */
    private static <T> T resolveWithTelephony(T t, Resolver<TelephonyManager, T> resolver) {
        Context context = ContextHolder.getContext();
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            if (telephonyManager != null) {
                try {
                    t = resolver.call(telephonyManager);
                } catch (Throwable th) {
                }
            }
        }
        return t;
    }

    public static String getMacAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 is used. If that interface is absent or
                // enumeration throws, the fixed fallback string is returned.
                if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    byte[] hardwareAddress = networkInterface.getHardwareAddress();
                    if (hardwareAddress == null) {
                        return "02:00:00:00:00:00";
                    }
                    StringBuilder sb = new StringBuilder();
                    for (byte b : hardwareAddress) {
                        // Each byte becomes two uppercase hex digits plus a colon; Formatter
                        // treats a negative Byte as unsigned, so bytes 0x0A and -1 give "0A:FF"
                        // after the trailing colon is removed.
                        sb.append(String.format("%02X:", Byte.valueOf(b)));
                    }
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    public static String getAndroidId() {
        // Nothing is caught here, so a failure propagates; QueryParams.addAndroidId catches it.
        return Settings.System.getString(ContextHolder.getContext().getContentResolver(), "android_id");
    }

    public static long getTotalMemory() {
        String memTotalLine = null;
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            // Only the first line of /proc/meminfo is read, and it is expected to be the
            // total-memory line.
            String readLine = bufferedReader.readLine();
            if (readLine != null) {
                memTotalLine = readLine;
            }
        } catch (Throwable th) {
        }
        CryptoUtil.closeQuietly(bufferedReader);
        if (memTotalLine == null) {
            return 0L;
        }
        int colonIndex = memTotalLine.indexOf(':');
        int unitIndex = memTotalLine.indexOf('k');
        try {
            // For "MemTotal:    3809036 kB", the text between ':' and the first 'k' is trimmed to
            // 3809036 (kilobytes). A line without 'k', or a value past the int range, throws and
            // yields 0.
            return Integer.parseInt(memTotalLine.substring(colonIndex + 1, unitIndex).trim());
        } catch (Exception unused) {
            return 0L;
        }
    }

    public static boolean isSdCardMounted() {
        boolean mounted = false;
        try {
            // True only for the exact state "mounted"; a read-only mount reports a different state
            // and gives false.
            mounted = "mounted".equals(Environment.getExternalStorageState());
            return mounted;
        } catch (Exception unused) {
            return mounted;
        }
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        // If the window service or default display is missing, the metrics are returned unfilled,
        // with zero fields.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        if (windowManager != null && windowManager.getDefaultDisplay() != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    public static String getBuildDescription() {
        String execute = CommandExecutor.execute("getprop", 1500L);
        if (TextUtils.isEmpty(execute)) {
            return "";
        }
        // For "[ro.build.description]: [a-user 9 X1 keys]", the whitespace split gives
        // "[ro.build.description]:", "[a-user", "9", "X1", "keys]", and the method returns "9,X1".
        Matcher matcher = Pattern.compile("\\[ro.build.description\\]:\\s*\\[.+?\\]").matcher(execute);
        if (matcher.find()) {
            String group = matcher.group(0);
            if (!TextUtils.isEmpty(group)) {
                String[] split = group.split("\\s+");
                if (split.length > 3) {
                    return split[2] + "," + split[3];
                }
                return "";
            }
        }
        return "";
    }

    public static String getSignatureHash(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (packageInfo != null) {
                if (packageInfo.signatures != null && packageInfo.signatures.length > 0) {
                    for (Signature signature : packageInfo.signatures) {
                        if (signature != null) {
                            // Uses the first non-null signature only. The result is "" when
                            // package info or signatures are missing or any call throws.
                            byte[] md5 = CryptoUtil.md5(signature.toByteArray());
                            if (md5 != null) {
                                return MessageObserver.bytesToString(md5);
                            }
                        }
                    }
                }
            }
        } catch (Throwable th) {
        }
        return "";
    }

    public static long getGlEsVersion() {
        try {
            ConfigurationInfo deviceConfigurationInfo = ((ActivityManager) ContextHolder.getContext().getSystemService("activity")).getDeviceConfigurationInfo();
            if (deviceConfigurationInfo != null) {
                // reqGlEsVersion packs the major version in the upper 16 bits and the minor in the
                // lower, so 0x30002 means 3.2. The method returns -1 when no configuration is
                // available or the lookup fails.
                return deviceConfigurationInfo.reqGlEsVersion;
            }
            return -1L;
        } catch (Exception unused) {
            return -1L;
        }
    }

    public static String[] getCpuInfo() {
        RandomAccessFile randomAccessFile = null;
        String[] cpuInfo = new String[2];
        try {
            randomAccessFile = new RandomAccessFile("/proc/cpuinfo", "r");
            byte[] buffer = new byte[1024];
            // Only the first 1024 bytes are read, so labels further into the file are not found.
            randomAccessFile.read(buffer);
            String text = new String(buffer);
            if (!TextUtils.isEmpty(text)) {
                String processor;
                if (TextUtils.isEmpty(text)) {
                    processor = text;
                } else {
                    // The +12 skips "Processor" and its separator: in "Processor\t: ARMv7" that is
                    // 9 letters plus tab, colon and space, leaving "ARMv7" up to the newline. A
                    // missing label or newline gives "".
                    int start = text.indexOf("Processor") < 0 ? -1 : text.indexOf("Processor") + 12;
                    int end = text.indexOf("\n", start);
                    processor = (start < 0 || end < 0 || start > end || end > text.length()) ? "" : text.substring(start, end);
                }
                cpuInfo[0] = processor;
                if (!TextUtils.isEmpty(text)) {
                    // The +11 skips "Hardware\t: " the same way, 8 letters plus 3 separator
                    // characters.
                    int start = text.indexOf("Hardware") < 0 ? -1 : text.indexOf("Hardware") + 11;
                    int end = text.indexOf("\n", start);
                    text = (start < 0 || end < 0 || start > end || end > text.length()) ? "" : text.substring(start, end);
                }
                cpuInfo[1] = text;
            }
        } catch (Throwable th) {
            // If opening the file failed there is nothing to close, so both entries are returned
            // as null; after any other failure the file is still closed below.
            if (randomAccessFile == null) {
                return cpuInfo;
            }
        }
        try {
            randomAccessFile.close();
        } catch (IOException unused) {
        }
        return cpuInfo;
    }

    public static String isTalkBackEnabled() {
        Context context = ContextHolder.getContext();
        if (context != null) {
            try {
                // Returns "yes" only when accessibility is on and the enabled services list
                // contains "talkback" in any case. A missing context or any error gives "no".
                if (Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), "accessibility_enabled", 0) == 1) {
                    String string = Settings.Secure.getString(context.getContentResolver(), "enabled_accessibility_services");
                    if (!TextUtils.isEmpty(string) && string.toLowerCase().contains("talkback")) {
                        return "yes";
                    }
                }
                return "no";
            } catch (Exception e) {
                return "no";
            }
        }
        return "no";
    }
}
