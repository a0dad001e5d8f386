package com.milevio.core.util;

import android.content.Context;

public final class PermissionUtil2 {
    public static boolean checkPermission(String str) {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return false;
        }
        try {
            if (context.checkCallingOrSelfPermission(str) == 0) {
                return true;
            }
        } catch (Throwable th) {
        }
        return false;
    }

    static boolean hasPermission(String... strArr) {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return false;
        }
        if (strArr == null || strArr.length == 0) {
            return true;
        }
        for (String str : strArr) {
            int i = -1;
            try {
                i = context.checkCallingOrSelfPermission(str);
            } catch (Throwable th) {
            }
            if (i != 0) {
                return false;
            }
        }
        return true;
    }
}
