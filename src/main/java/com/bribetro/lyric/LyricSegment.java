/*
 * One drawable piece of a sentence's text, with two precomputed x offsets and the character spans
 * that fall inside it. draw picks one offset, adds the caller's x, and paints the text, optionally
 * over a black outline drawn first from a cached stroke paint.
 */
package com.bribetro.lyric;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

public final class LyricSegment {
    /**
     * draw uses leftOffset when alignRight is false and rightOffset when it is true. LyricSentence
     * fills them from the secondary paint and primary paint measurements.
     */
    private final int leftOffset;
    public final int rightOffset;
    public final String mText;
    public final ArrayList<CharSpan> charSpans;
    private Paint strokePaint;

    public LyricSegment(String text, int left, int right, ArrayList<CharSpan> charSpans) {
        leftOffset = left;
        rightOffset = right;
        mText = text;
        this.charSpans = charSpans;
    }

    public final void draw(Canvas canvas, int xOffset, int yOffset, Paint paint, boolean alignRight, boolean isStroke) {
        int tempXOffset = xOffset + (alignRight ? rightOffset : leftOffset);
        // The outline is drawn first so that the fill paints over it.
        if (isStroke) {
            canvas.drawText(mText, tempXOffset, yOffset, getStrokePaint(paint));
        }
        canvas.drawText(mText, tempXOffset, yOffset, paint);
    }

    /**
     * Built once from the first paint passed in and then reused; later calls with a different
     * paint still get the first paint's size, typeface, flags and alpha.
     */
    public Paint getStrokePaint(Paint originalPaint) {
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setTextSize(originalPaint.getTextSize());
            strokePaint.setTypeface(originalPaint.getTypeface());
            strokePaint.setFlags(originalPaint.getFlags());
            strokePaint.setAlpha(originalPaint.getAlpha());
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(Color.BLACK);
            strokePaint.setStrokeWidth(1);
        }
        return strokePaint;
    }

    public final long getStartTime() {
        // Returns 0 both when there are no spans and when the first span starts at 0.
        return (charSpans != null && charSpans.size() > 0) ? charSpans.get(0).mStartTime : 0;
    }
}
