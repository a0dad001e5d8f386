/*
 * Draws the levels as an outlined bar skyline in one glowing Path and adds a small square per bar
 * that moves up from the bottom after a random delay. Each draw call moves every started square by
 * 7 px; a square that passes the top waits a new random delay. Because getBarCount returns 1, the
 * renderer copies its bands without interpolation, giving one bar per FFT bin in range.
 */
package com.tencent.qqmusicrecognition.bussiness.wave.visualizer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Random;

import com.tencent.blackkey.frontend.text.DimenUtils;

public final class FallingDropPainter implements AdvancedBarGraphRenderer.Painter {
    private final Random random = new Random();
    private GlowCurveLinePainter.PaintHolder paint;
    private GlowCurveLinePainter.PaintHolder capPaint;

    /**
     * Per-bar offset of the square from the bottom in px and draw calls left before it starts
     * moving; both are reallocated together when the bar count changes.
     */
    private int[] dropY;
    private int[] dropDelay;

    private final RectF barRect = new RectF();

    private final Path path;

    {
        path = new Path();

        setMainColor(Color.WHITE);
    }

    public FallingDropPainter(int barCount) {
    }

    @Override
    public final void draw(Canvas canvas, Rect rect, float[] drawWindow) {
        final int len = drawWindow.length;
        final float barMargin = 0;
        final float barWidth = (rect.width() - barMargin * (len - 1)) / len;

        if (dropY == null || dropY.length != len) {
            dropY = new int[len];
            dropDelay = new int[len];

            for (int i = 0; i < dropDelay.length; i++) {
                // Initial delays are 0 to 499 draw calls, so squares start at different times.
                dropDelay[i] = random.nextInt(500);
            }
        }

        for (int i = 0; i < dropY.length; i++) {
            // Past the rect height a square restarts at -1 with a new delay; dropDelay keeps
            // counting below zero while a square moves, which is harmless since only <= 0 is
            // tested.
            if (dropY[i] > rect.height()) {
                dropY[i] = -1;
                dropDelay[i] = random.nextInt(500);
            } else {
                if (dropDelay[i] <= 0)
                    dropY[i]+=7;
            }

            dropDelay[i]--;
        }

        path.reset();
        for (int i = 0; i < len; i++) {
            float level = drawWindow[i];
            float height = (1f + level / 90.f) * (rect.height() - 8.0f);


            barRect.left = i * (barWidth + barMargin);
            barRect.top = rect.height() - height - 8.0f;
            barRect.right = barRect.left + barWidth;
            barRect.bottom = rect.height();

            // left
            path.moveTo(barRect.left, rect.bottom);
            // Traces the bar's left side up, half the top, down the middle, jumps back up, then
            // the other half and down the right side, using rect.height as the relative drop
            // length.
            path.lineTo(barRect.left, barRect.top);
            path.rLineTo(barWidth / 2.f, 0);
            path.rLineTo(0, barRect.bottom);
            path.rMoveTo(0, -barRect.bottom);
            path.rLineTo(barWidth / 2.f, 0);
            path.rLineTo(0, barRect.bottom);

            // Only a square above the bottom (offset > 0) is drawn; it is half the bar width wide
            // and tall and reuses barRect.
            if (dropY[i] > 0) {
                barRect.bottom = rect.height() - dropY[i];
                barRect.top = barRect.bottom - barRect.width() / 2.f;
                barRect.right = barRect.left + (int) (barRect.width() / 2.f);

                // Alpha follows the square's top: 255 at the bottom edge, falling toward 0 as it
                // reaches the top.
                capPaint.setAlpha(Math.round(255.0f * barRect.top / rect.height()));

                canvas.drawRect(barRect, capPaint.glowPaint);
                canvas.drawRect(barRect, capPaint.linePaint);
            }
        }
        // Ends the path at the rect's bottom-right corner.
        path.lineTo(rect.right, rect.bottom);

        canvas.drawPath(path, paint.glowPaint);    // 带光影的线
        canvas.drawPath(path, paint.linePaint);    // 带光影的线
    }

    @Override
    public final void setHost(AdvancedBarGraphRenderer host) {

    }


    @Override
    public final int getBarCount() {
        return 1;
    }

    @Override
    public final float getMaxFrequency() {
        return 2000;
    }

    @Override
    public final void setMainColor(int color) {
        paint = GlowCurveLinePainter.PaintHolder.create(color, 255, 6f, DimenUtils.dp(1f));
        capPaint = GlowCurveLinePainter.PaintHolder.create(color, 255, 6f, DimenUtils.dp(1f));
    }
}
