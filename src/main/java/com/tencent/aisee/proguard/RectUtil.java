package com.tencent.aisee.proguard;

import android.graphics.Rect;

public class RectUtil {

    /**
     * Stacks a line's bounds under the rect: the rect gets as wide as the widest line and grows by
     * the line's height plus padding (no padding above the first line).
     */
    public static void appendRect(Rect target, Rect line, int padding) {
        if (target.isEmpty()) {
            target.set(0, 0, line.width(), line.height());
            return;
        }
        target.right = Math.max(target.right, target.left + line.width());
        target.bottom += padding + line.height();
    }
}
