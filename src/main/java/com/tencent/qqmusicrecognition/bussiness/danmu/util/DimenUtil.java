/*
 * Returns 40 dp converted to pixels with the context's display metrics and truncated to int, e.g.
 * 120 at density 3.
 */
package com.tencent.qqmusicrecognition.bussiness.danmu.util;

import android.content.Context;
import android.util.TypedValue;

public final class DimenUtil {
    public static int getDefaultHeight(Context context, int height) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0f, context.getResources().getDisplayMetrics());
    }
}
