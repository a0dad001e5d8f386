package com.milevio.core.util;

import android.content.Context;

public final class PermissionUtil2 {
    public static boolean checkPermission(String permission) {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return false;
        }
        try {
            if (context.checkCallingOrSelfPermission(permission) == 0) {
                return true;
            }
        } catch (Throwable th) {
        }
        return false;
    }

    static boolean hasPermission(String... permissions) {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return false;
        }
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        for (String permission : permissions) {
            int result = -1;
            try {
                result = context.checkCallingOrSelfPermission(permission);
            } catch (Throwable th) {
            }
            if (result != 0) {
                return false;
            }
        }
        return true;
    }
}
