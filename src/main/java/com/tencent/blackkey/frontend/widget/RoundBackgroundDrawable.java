/*
 * Draws into its current bounds with one reused paint and rect. Each setter changes the paint or a
 * size field and calls invalidateSelf so the host redraws, and draw works out the shape again from
 * the bounds every time.
 */
package com.tencent.blackkey.frontend.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A rounded rectangle in one colour. A negative radius rounds the short side fully; a negative
 * thickness fills the shape, otherwise only its outline of that width is drawn.
 */
public class RoundBackgroundDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float radius = -1.0f;
    private float thickness = -1.0f;

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidateSelf();
    }

    public void setThickness(float thickness) {
        this.thickness = thickness;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(getBounds());
        if (thickness >= 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(thickness);
            // A stroke is centred on its path, so insetting by half the width keeps the whole
            // outline inside the bounds: thickness 4 on bounds 100 wide puts the path at 2 to 98.
            rect.inset(thickness / 2, thickness / 2);
        } else {
            paint.setStyle(Paint.Style.FILL);
        }
        // The radius is taken after the inset, so an outline still gets fully round ends: 100 x 40
        // bounds with thickness 4 give a 96 x 36 rect and radius 18.
        float r = radius >= 0 ? radius : Math.min(rect.width(), rect.height()) / 2;
        canvas.drawRoundRect(rect, r, r, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
