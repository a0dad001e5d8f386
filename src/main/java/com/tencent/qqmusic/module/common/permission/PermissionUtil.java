/*
 * Checks runtime permissions through the app context from Global, and gives false when no context
 * is set.
 */
package com.tencent.qqmusic.module.common.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.qqmusic.module.common.Global;

public final class PermissionUtil {
    private PermissionUtil() {
    }

    /** True when every given permission is granted to the app. */
    public static boolean hasPermission(String... permissions) {
        Context context = Global.getContext();
        if (context == null) {
            return false;
        }
        // Stops at the first permission that is not granted; when no permissions are passed, the
        // loop is empty and the result is true.
        for (String p : permissions) {
            if (context.checkCallingOrSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
