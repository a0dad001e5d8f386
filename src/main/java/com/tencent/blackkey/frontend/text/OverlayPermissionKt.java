/*
 * Checks for, requests and configures permission to draw overlay windows. The answer depends on
 * the API level: below 23 the permission is assumed, from 27 the system setting is trusted, and in
 * between a granted setting is confirmed by really adding and removing a transparent view with the
 * parameters from createOverlayParams.
 */
package com.tencent.blackkey.frontend.text;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

public final class OverlayPermissionKt {
    public static final boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            return Settings.canDrawOverlays(context);
        }
        // A denied setting is trusted, so no probe view is needed in that case.
        if (!Settings.canDrawOverlays(context)) {
            return false;
        }
        // Before API 27 the setting may be stale, so try adding a real overlay view
        try {
            Object service = context.getSystemService("window");
            WindowManager windowManager = (service instanceof WindowManager) ? (WindowManager) service : null;
            if (windowManager == null) {
                return false;
            }
            View view = new View(context);
            LayoutParams params = createOverlayParams();
            params.format = PixelFormat.TRANSPARENT;
            view.setLayoutParams(params);
            // Adding and then removing the view proves that the window manager accepts the
            // overlay. Any rejection is reported as false by the catch below.
            windowManager.addView(view, params);
            windowManager.removeView(view);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Opens the system screen for managing overlay permission, pointed at this app through a
     * package: URI.
     */
    public static final Intent createOverlayRequestIntent(Context context) {
        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        return intent;
    }

    public static final LayoutParams createOverlayParams() {
        LayoutParams params = new LayoutParams();
        // The window type depends on the API level. API 26 and up need the application-overlay
        // type. API 20 to 25 use the phone type. Older versions use the toast type.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? LayoutParams.TYPE_APPLICATION_OVERLAY : (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT ? LayoutParams.TYPE_PHONE : LayoutParams.TYPE_TOAST);
        // Not being focusable keeps the overlay from taking key input away from the app
        // underneath.
        params.flags = LayoutParams.FLAG_LAYOUT_NO_LIMITS | LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_NOT_FOCUSABLE;
        return params;
    }
}
