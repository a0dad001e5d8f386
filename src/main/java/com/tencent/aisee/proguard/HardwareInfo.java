/*
 * Builds a map of RAM and internal-storage sizes. RAM figures come from ActivityManager memory
 * info and storage figures from StatFs on the data directory, and each is formatted by
 * DeviceUtils.formatSize.
 */
package com.tencent.aisee.proguard;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.util.HashMap;
import java.util.Map;

/**
 * Memory and storage figures of the device, formatted for display.
 */
public class HardwareInfo {

    /**
     * @return hardware_ram_avail, hardware_ram_total, hardware_rom_avail and hardware_rom_total,
     * each formatted by DeviceUtils.formatSize
     */
    public static Map<String, String> getHardwareInfo(Context context) {
        Map<String, String> info = new HashMap<>();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an activity manager the two RAM keys are left out, so callers may get only the
        // storage entries.
        if (activityManager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            info.put("hardware_ram_avail", DeviceUtils.formatSize(memoryInfo.availMem));
            info.put("hardware_ram_total", DeviceUtils.formatSize(memoryInfo.totalMem));
        }
        // The data partition holds app-private storage, so its figures describe internal storage.
        // getAvailableBytes counts only the bytes apps may use, which can be less than the free
        // bytes.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        info.put("hardware_rom_avail", DeviceUtils.formatSize(statFs.getAvailableBytes()));
        info.put("hardware_rom_total", DeviceUtils.formatSize(statFs.getTotalBytes()));
        return info;
    }
}
