/*
 * Draws the levels as vertical bars in two passes over one point buffer: a dim pass at 1.2 times
 * the height in reversed order, then the main-colour pass at 0.7 times the height in normal order.
 * Bar count, top frequency and gap come from the instance initializer.
 */
package com.tencent.qqmusicrecognition.bussiness.wave.visualizer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.tencent.blackkey.frontend.text.ColorUtils;

public final class BarGraphPainter implements AdvancedBarGraphRenderer.Painter {
    private final int barCount;
    private final int maxFrequency;

    private final int gap;

    private final Paint paint = new Paint();
    private final Paint dimPaint = new Paint();

    private float[] points;

    {
        // The field initializers for paint and dimPaint run before this block, so setMainColor can
        // already set their colours here.
        setMainColor(Color.WHITE);

        barCount = 80;
        maxFrequency = 4000;
        gap = 4;
    }

    public BarGraphPainter(int width, int radius, int gap, int maxFrequency) {
    }

    @Override
    public final int getBarCount() {
        return barCount;
    }

    @Override
    public final float getMaxFrequency() {
        return maxFrequency;
    }

    @Override
    public final void draw(Canvas canvas, Rect rect, float[] displayLevels) {
        final int len = displayLevels.length;
        // Bars share the rect width left after the gaps; e.g. 1000 px, 93 bars and gap 4 give
        // (1000 - 368) / 93, about 6.8 px, which also becomes the stroke width.
        final float width = (rect.width() - (float) gap * (len - 1)) / len;

        if (points == null || points.length != displayLevels.length * 4)
            points = new float[displayLevels.length * 4];

        paint.setStrokeWidth(width);
        dimPaint.setStrokeWidth(width);

        int i = 0;
        for (; i < len; i++) {
            int index = len - 1 - i;

            if (index < 0)
                break;

            float level = displayLevels[index];
            // Level -90 gives height 0 and level 0 gives 1.2 times the rect height minus 8; x and
            // y are relative to the canvas origin, not to rect.left or rect.top.
            float height = (1f + level / 90.f) * (rect.height() - 8.0f) * 1.20f;

            float x = (width + gap) * i;
            float y1 = rect.height() - height - 8.0f;
            float y2 = rect.height();

            // Four floats per line, as Canvas.drawLines expects: x0, y0, x1, y1.
            points[i * 4] = x;
            points[i * 4 + 1] = y1;
            points[i * 4 + 2] = x;
            points[i * 4 + 3] = y2;
        }

        canvas.drawLines(points, dimPaint);

        for (i = 0; i < len; i++) {
            float level = displayLevels[i];
            float height = (1f + level / 90.f) * (rect.height() - 8.0f) * 0.70f;

            float x = (width + gap) * i;
            float y1 = rect.height() - height - 8.0f;
            float y2 = rect.height();

            points[i * 4] = x;
            points[i * 4 + 1] = y1;
            points[i * 4 + 2] = x;
            points[i * 4 + 3] = y2;
        }

        canvas.drawLines(points, paint);
    }

    @Override
    public final void setHost(AdvancedBarGraphRenderer host) {

    }

    @Override
    public final void setMainColor(int color) {
        paint.setColor(color);
        dimPaint.setColor(ColorUtils.adjustColor(color, 0.34f));
    }
}
