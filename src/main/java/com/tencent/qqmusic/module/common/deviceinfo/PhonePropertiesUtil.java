/*
 * Reads Android system properties by running the getprop shell command and keeps each answer in a
 * static map, so a property is queried at most once per process unless the read fails. Also
 * exposes the Android id, with null mapped to "".
 */
package com.tencent.qqmusic.module.common.deviceinfo;

import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusic.module.common.file.FileUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class PhonePropertiesUtil {
    /**
     * Filled by getSystemProperty for the life of the process and never cleared; HashMap is not
     * synchronized.
     */
    private static HashMap<String, String> readPropCache = new HashMap<String, String>();

    public static String getAndroidId() {
        String androidId = Settings.System.getString(Global.getContext().getContentResolver(), "android_id");
        return androidId == null ? "" : androidId;
    }

    public static String getSystemProperty(String paramString) {
        String result;
        BufferedReader bufferedReader = null;
        Process process = null;

        try {
            // An empty key is never looked up or stored, so it runs getprop each time.
            if (!TextUtils.isEmpty(paramString) && readPropCache.containsKey(paramString)) {
                return readPropCache.get(paramString);
            }
        } catch (Exception e) {
        }
        try {
            // Only the first output line is kept, which is the value when a single property is
            // named.
            process = Runtime.getRuntime().exec("getprop " + paramString);
            bufferedReader = new BufferedReader(new InputStreamReader(
                    process.getInputStream()), 1024);
            result = bufferedReader.readLine();
            // A missing property gives an empty line, which is cached as "" so it is not queried
            // again.
            if (TextUtils.isEmpty(result)) {
                result = "";
            }
            if (!TextUtils.isEmpty(paramString)) {
                readPropCache.put(paramString, result);
            }
            return result;
        } catch (IOException ex) {
            // An IOException returns null without caching, so the next call runs the command
            // again.
            return null;
        } finally {
            // Runs on every path, including a cache hit, where both are still null: the reader is
            // closed and the child process destroyed so no process is left running.
            FileUtil.closeDataObject(bufferedReader);
            if (process != null) {
                process.destroy();
            }
        }
    }
}
