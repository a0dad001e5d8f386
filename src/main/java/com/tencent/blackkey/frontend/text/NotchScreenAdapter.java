/*
 * Looks up the status bar height and caches it in a static field for all later calls.
 */
package com.tencent.blackkey.frontend.text;

import android.content.Context;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.platform.R;

public final class NotchScreenAdapter {
    private static int notchState = -1;
    private static boolean hasCheckedNotch = false;
    /**
     * A value of -1 means the height has not been looked up yet; after the first call the field
     * holds a value of 0 or more.
     */
    private static int statusBarHeight = -1;

    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight < 0) {
            try {
                // Reads the platform's own status_bar_height dimension by name. An id of 0 means
                // it was not found.
                int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
                }
            } catch (Exception e) {
                Logger.Companion.error("NotchScreenAdapter", e, "[getStatusBarHeight] failed to get system statusBarHeight");
            }

            // If the platform lookup failed or gave no positive size, the app's
            // title_bar_padding_top dimension is used instead.
            if (statusBarHeight <= 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(R.dimen.title_bar_padding_top);
                Logger.Companion.i("NotchScreenAdapter", " [getStatusBarHeight] default " + statusBarHeight);
            }
        }

        return statusBarHeight;
    }
}
