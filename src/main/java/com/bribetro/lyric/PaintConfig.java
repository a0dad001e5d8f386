/*
 * Bundles the paints, width, gravity and single-line flag that LyricSentence.generateLines lays
 * text out with. The constructor captures the text sizes of the primary and secondary paints once.
 * hasChanged can then tell whether those paints were resized, or whether width or gravity now
 * differ, and Lyric.needsUpdate relies on it.
 */
package com.bribetro.lyric;

import android.graphics.Paint;
import android.view.Gravity;

public final class PaintConfig {
    protected Paint primaryPaint, activePaint, secondaryPaint;
    protected float primaryTextSize, secondaryTextSize;
    protected int gravity = Gravity.CENTER;
    protected boolean singleLine = false;
    protected int width;

    public PaintConfig(Paint primary, Paint secondary, int width) {
        // activePaint keeps this paint even after setPrimaryPaint, so hasChanged and the xWight
        // measurement keep using it.
        this.primaryPaint = this.activePaint = primary;
        secondaryPaint = secondary;
        this.width = width;
        primaryTextSize = primary.getTextSize();
        secondaryTextSize = secondaryPaint.getTextSize();
    }

    /**
     * hasChanged compares against the gravity set here; width has no setter and stays at the
     * constructor value.
     */
    public final void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public final void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    public final void setPrimaryPaint(Paint paint) {
        this.primaryPaint = paint;
    }

    /**
     * Float sizes are compared exactly. Example: a captured size of 40 and a current activePaint
     * size of 42 return true even when width and gravity match.
     */
    public final boolean hasChanged(int width, int gravity) {
        return activePaint.getTextSize() != primaryTextSize
                || secondaryPaint.getTextSize() != secondaryTextSize
                || width != this.width
                || gravity != this.gravity;
    }
}
