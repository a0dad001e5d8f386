package com.tencent.qqmusicrecognition.permission;

import com.tencent.framework.permission.BackgroundStartPermission;
import com.tencent.framework.permission.UsageStatsPermission;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.util.Resource;
import com.tencent.tme.platform.permission.IPermission;

import java.util.LinkedHashMap;

public final class PermissionRegistry {
    private static final LinkedHashMap<String, IPermission> permissions;

    static {
        LinkedHashMap map = new LinkedHashMap();
        // Insertion order is kept, so callers iterate the permissions in this order. Keys are
        // localized labels resolved once at class load.
        map.put(Resource.getString(R.string.permission_float_window), RomPermission.SystemOverlay.INSTANCE);
        map.put(Resource.getString(R.string.permission_usage_stats), UsageStatsPermission.INSTANCE);
        map.put(Resource.getString(R.string.permission_background_start), BackgroundStartPermission.INSTANCE);
        permissions = map;
    }

    /**
     * Returns the shared map itself, so changes made by callers are seen by everyone.
     */
    public static final LinkedHashMap<String, IPermission> getPermissions() {
        return permissions;
    }
}
