/*
 * Computes and caches an int bit set of CPU features. On first use it builds the shared
 * HapticsManager.cpuFlags from the flags and extendedFlags fields of HapticsManager.getCpuInfo(),
 * mapping each of four source bits to one of the bits 1, 2, 4 and 8. It then copies that shared
 * value into cpuInfo. Any Throwable along the way leaves the result at 0 and is only logged.
 */
package com.tencent.base.misc;

import com.tencent.component.logger.AppLogger;

public final class CpuProperty {
    /**
     * Zero means not yet computed, so a computed result of 0 leaves it at 0 and the next call runs
     * the whole computation again.
     */
    private static int cpuInfo;

    public static int getCpuInfo() {
        if (cpuInfo == 0) {
            int info = 0;
            try {
                long t2 = System.currentTimeMillis();
                // The shared flags are built only while they are still 0; a nonzero value from an
                // earlier call is reused as is.
                if (HapticsManager.cpuFlags == 0) {
                    HapticsManager.CpuInfo baseFeature = HapticsManager.getCpuInfo();
                    if (baseFeature != null) {
                        // Example: flags with bit 256 set and extendedFlags with bit 16 set give
                        // cpuFlags 1 | 2 = 3.
                        if ((baseFeature.flags & 256) != 0) {
                            HapticsManager.cpuFlags = 1 | HapticsManager.cpuFlags;
                        }
                        if ((baseFeature.flags & 4096) != 0) {
                            HapticsManager.cpuFlags = 8 | HapticsManager.cpuFlags;
                        }
                        if ((baseFeature.extendedFlags & 16) != 0) {
                            HapticsManager.cpuFlags = 2 | HapticsManager.cpuFlags;
                        }
                        if ((baseFeature.extendedFlags & 256) != 0) {
                            HapticsManager.cpuFlags = 4 | HapticsManager.cpuFlags;
                        }
                    } else {
                        AppLogger.i("CPUProperty", "getCpuInfo returns null.");
                    }
                }
                int flags = HapticsManager.cpuFlags;
                AppLogger.d("KaraNativeProperty", "T2:" + (System.currentTimeMillis() - t2));
                info = flags;
            } catch (Throwable e) {
                AppLogger.e("KaraNativeProperty", e.getMessage());
            }
            cpuInfo = info;
            AppLogger.i("KaraNativeProperty", "the cpu info is:" + cpuInfo);
        }
        return cpuInfo;
    }
}
