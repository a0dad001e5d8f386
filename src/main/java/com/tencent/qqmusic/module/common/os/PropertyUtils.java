package com.tencent.qqmusic.module.common.os;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

public final class PropertyUtils {
    private PropertyUtils() {
    }

    /**
     * The system property key as "getprop" prints it, or defaultValue when it is empty, the command
     * fails or it takes longer than timeoutMs.
     */
    public static String get(String key, String defaultValue, long timeoutMs) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"getprop", key});
            if (!process.waitFor(timeoutMs, TimeUnit.MILLISECONDS)) {
                return defaultValue;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();
            return line == null || line.trim().isEmpty() ? defaultValue : line.trim();
        } catch (Exception e) {
            return defaultValue;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
