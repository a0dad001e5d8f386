/*
 * Returns the screen width in pixels from the default display, or from the application's display
 * metrics when no window manager is available.
 */
package com.tencent.qqmusic.innovation.common.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

/**
 * 屏幕相关工具类
 */
public final class ScreenUtils {
    /**
     * @return 屏幕宽度,以像素为单位
     */
    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) UtilContext.getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Point point = new Point();
            // getRealSize, from API 17, includes system decorations such as the navigation bar;
            // getSize leaves them out.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                wm.getDefaultDisplay().getRealSize(point);
            } else {
                wm.getDefaultDisplay().getSize(point);
            }
            return point.x;
        } else {
            return UtilContext.getApplication().getResources().getDisplayMetrics()
                    .widthPixels;
        }
    }
}
