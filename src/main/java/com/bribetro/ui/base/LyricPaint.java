/*
 * Anti-aliased text paint that can lazily create a black companion stroke paint; once that
 * companion exists, text size and style changes are mirrored onto it. copy() clones the main
 * settings but not the companion or any shadow.
 */
package com.bribetro.ui.base;

import android.graphics.Color;
import android.graphics.Paint;

public final class LyricPaint extends Paint {

    public Paint strokePaint = null;

    public LyricPaint(int color, float fontSize) {
        super();
        this.setAntiAlias(true);
        this.setColor(color);
        this.setTextSize(fontSize);
    }

    public final int getLineHeight() {
        FontMetrics fontMetrics = getFontMetrics();
        // Full glyph box height, truncated: a top of -18.5 and a bottom of 4.9 give 23.
        return (int) (fontMetrics.bottom - fontMetrics.top);
    }

    public final int getBaseLine() {
        // Distance from the top of the box to the baseline, so drawing at y + baseline puts glyph
        // tops at y.
        return (int) (0 - getFontMetrics().top);
    }

    /**
     * Package-visible so BaseLyricView can set it from the stroke attribute.
     */
    boolean stroke = false; // 是否要描边

    @Override
    public final void setTextSize(float textSize) {
        super.setTextSize(textSize);
        if (strokePaint != null) {
            strokePaint.setTextSize(textSize);
        }
    }

    @Override
    public final void setStyle(Style style) {
        super.setStyle(style);
        if (strokePaint != null) {
            strokePaint.setStyle(style);
        }
    }

    public final Paint getStrokePaint() {
        if (strokePaint == null) {
            // Created on first request from the current size, typeface, flags and alpha; later
            // typeface or alpha changes are not copied over.
            strokePaint = new Paint();
            strokePaint.setTextSize(getTextSize());
            strokePaint.setTypeface(getTypeface());
            strokePaint.setFlags(getFlags());
            strokePaint.setAlpha(getAlpha());
            strokePaint.setStyle(Style.STROKE);
            strokePaint.setColor(Color.BLACK);
            strokePaint.setStrokeWidth(1f);
        }
        return strokePaint;
    }

    public final LyricPaint copy() {
        LyricPaint dolby = new LyricPaint(this.getColor(), this.getTextSize());
        dolby.stroke = this.stroke;
        dolby.setStyle(this.getStyle());
        dolby.setFakeBoldText(this.isFakeBoldText());
        dolby.setTypeface(this.getTypeface());
        dolby.setAlpha(this.getAlpha());
        return dolby;
    }

}
