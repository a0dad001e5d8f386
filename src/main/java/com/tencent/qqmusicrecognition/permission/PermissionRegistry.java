/*
 * Builds one table at class load that maps localized permission labels to the IPermission objects
 * behind them: overlay window, usage stats and background start. The LinkedHashMap keeps that
 * insertion order for callers that iterate it, and getPermissions hands out the same shared map on
 * every call.
 */
package com.tencent.qqmusicrecognition.permission;

import com.tencent.framework.permission.BackgroundStart;
import com.tencent.framework.permission.UsageStats;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.util.AppResources;
import com.tencent.tme.platform.permission.IPermission;

import java.util.LinkedHashMap;

public final class PermissionRegistry {
    private static final LinkedHashMap<String, IPermission> permissions;

    static {
        // Keys are resolved resource strings, so two labels with the same text would leave only
        // the later entry in the map.
        LinkedHashMap map = new LinkedHashMap();
        map.put(AppResources.getString(R.string.permission_float_window), RomPermission.SystemOverlay.INSTANCE);
        map.put(AppResources.getString(R.string.permission_usage_stats), UsageStats.INSTANCE);
        map.put(AppResources.getString(R.string.permission_background_start), BackgroundStart.INSTANCE);
        permissions = map;
    }

    public static final LinkedHashMap<String, IPermission> getPermissions() {
        return permissions;
    }
}
