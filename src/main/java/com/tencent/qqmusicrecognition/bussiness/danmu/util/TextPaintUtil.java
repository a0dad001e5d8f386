/*
 * Lazily builds one anti-aliased, bitmap-filtering TextPaint with stroke width 3.5, then returns
 * that same instance to every caller.
 */
package com.tencent.qqmusicrecognition.bussiness.danmu.util;

import android.graphics.Paint;
import android.text.TextPaint;

public final class TextPaintUtil {
    /**
     * Stays null until the first getPaint call; after that, every caller shares and mutates this
     * one paint.
     */
    private static TextPaint sharedPaint;

    public static TextPaint getPaint() {
        if (sharedPaint == null) {
            sharedPaint = new TextPaint();
            TextPaint textPaint = sharedPaint;
            textPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            textPaint.setStrokeWidth(3.5f);
        }
        return sharedPaint;
    }
}
