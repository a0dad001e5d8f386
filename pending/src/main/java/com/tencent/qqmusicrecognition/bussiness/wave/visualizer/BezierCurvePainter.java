/*
 * Draws the level array as two smoothed lines across the whole rect: the second half in a dimmer
 * colour first, then the first half with a glow and a line on top. Each half becomes a Path whose
 * x positions spread evenly from the left to the right edge and whose y maps -90 to the bottom and
 * 0 to the top. A single value is drawn as a centred point instead.
 */
package com.tencent.qqmusicrecognition.bussiness.wave.visualizer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import com.tencent.blackkey.frontend.text.ColorUtils;
import com.tencent.blackkey.frontend.text.DimenUtils;

/**
 * 将数据的前半段与后半段分别画成一条平滑曲线
 */
public final class BezierCurvePainter implements AdvancedBarGraphRenderer.Painter {

    /**
     * paint draws the first half; paint2 uses its colour adjusted by 0.3 for the second half.
     */
    private GlowCurveLinePainter.PaintHolder paint;
    private GlowCurveLinePainter.PaintHolder paint2;
    private final Path path;
    /**
     * Reused across points so no Point is allocated per frame; computePoint overwrites
     * currentPoint in place.
     */
    private final Point previousPoint;
    private Point currentPoint;
    private final float glowSize;
    private final float lineWidth;

    @Override
    public void draw(Canvas canvas, Rect rect, float[] drawWindow) {
        float top = rect.top;
        float left = rect.left;
        float width = rect.width();
        float height = rect.height();

        if (width <= 0 || height <= 0) {
            return;
        }

        if (drawWindow.length == 1) {
            canvas.drawPoint(rect.left + rect.width() / 2f, rect.top + rect.height() / 2f, paint.linePaint);    // 点
            return;

        }

        // The back half is drawn first so the front half stays on top.
        this.buildPath(drawWindow, drawWindow.length / 2, drawWindow.length, left, top, width, height);
        canvas.drawPath(this.path, paint2.linePaint);

        this.buildPath(drawWindow, 0, drawWindow.length / 2, left, top, width, height);
        canvas.drawPath(this.path, paint.glowPaint);    // 带光影的线
        canvas.drawPath(this.path, paint.linePaint);    // 带光影的线
    }

    @Override
    public void setMainColor(int color) {
        paint = GlowCurveLinePainter.PaintHolder.create(color, 220, glowSize, lineWidth);
        paint2 = GlowCurveLinePainter.PaintHolder.create(ColorUtils.adjustColor(paint.linePaint.getColor(), 0.3f), 220, glowSize, lineWidth);
    }

    private final void buildPath(float[] drawWindow, int from, int to, float left, float top, float width, float height) {
        int index2 = 1;
        path.reset();
        // Spacing puts the first point at left and the last at left + width; e.g. 41 values over
        // 400 px give 10 px steps.
        float chunkWidth = width / (to - from - 1);

        for (int index = from; index < to; index++) {
            currentPoint = computePoint(currentPoint, left, top, chunkWidth, index - from, -90, drawWindow[index], 90, height);

            // index2 marks the first point, which only starts the path.
            if (index2 != 0) {
                index2 = 0;
                path.moveTo(currentPoint.x, currentPoint.y);
            } else {
                float mx = (previousPoint.x + currentPoint.x) / 2;
                float my = (previousPoint.y + currentPoint.y) / 2;

                // The first segment is a straight line to the midpoint; later ones are quadratic
                // curves with the previous point as control and the next midpoint as end, which
                // keeps the joins smooth.
                if (index - from == 1) {
                    path.lineTo(mx, my);
                } else {
                    path.quadTo(previousPoint.x, previousPoint.y, mx, my);
                }
            }

            previousPoint.set(currentPoint.x, currentPoint.y);
        }

        // The loop stops at the last midpoint, so this line reaches the final point itself.
        path.lineTo(previousPoint.x, previousPoint.y);
    }

    @Override
    public int getBarCount() {
        return (int) 47;
    }

    @Override
    public float getMaxFrequency() {
        return 7000f;
    }

    private static Point computePoint(Point point, float left, float top, float width, int index, float min, float amp, float max, float height) {
        // y = top + height + (min - amp) * height / max, so amp -90 lands on the bottom edge and
        // amp 0 on the top; both coordinates are rounded to int.
        point.set(Math.round(left + index * width), Math.round(top + height + (min - amp) * height / max));
        return point;
    }

    @Override
    public void setHost(AdvancedBarGraphRenderer host) {

    }

    public BezierCurvePainter(float glowSize) {
        this.glowSize = glowSize;
        lineWidth = DimenUtils.dp(2f);

        // Matches setMainColor with a fixed base colour; glowSize and lineWidth must be assigned
        // first because both paints use them.
        paint = GlowCurveLinePainter.PaintHolder.create(Color.rgb(200, 252, 254), 220, this.glowSize, lineWidth);
        paint2 = GlowCurveLinePainter.PaintHolder.create(ColorUtils.adjustColor(paint.linePaint.getColor(), 0.3F), 220, this.glowSize, lineWidth);
        path = new Path();
        previousPoint = new Point();
        currentPoint = new Point();
    }


}
