/*
 * Checks permissions against the context from ContextHolder; a missing context or a throwing check
 * counts as not granted. checkPermission tests one permission. hasPermission requires every listed
 * permission and returns true for a null or empty list.
 */
package com.milevio.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionUtil2 {
    public static boolean checkPermission(String permission) {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return false;
        }
        try {
            if (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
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
            // The default is denied, so one throwing check fails the whole set.
            int result = PackageManager.PERMISSION_DENIED;
            try {
                result = context.checkCallingOrSelfPermission(permission);
            } catch (Throwable th) {
            }
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
