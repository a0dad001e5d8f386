/*
 * Draws a spectrum as a stroked polyline with a vertical spike under each bar, layered with the
 * two previous frames to leave a red and blue trail. Each draw call first shifts the stored paths
 * and point arrays one frame back, then rebuilds the newest frame from the magnitudes. It paints
 * the oldest frame (red), the middle frame (blue) and the newest frame (main colour) in that
 * order, moving each layer further left. Three PaintHolder instances supply the paints and clamp
 * their alpha; setMainColor rebuilds them, and setHost clears the stored frames so a new host
 * starts without a trail.
 */
package com.tencent.qqmusicrecognition.bussiness.wave.visualizer;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.tencent.blackkey.frontend.text.DimenUtils;

public final class GlowCurveLinePainter implements AdvancedBarGraphRenderer.Painter {
    private final float glowWidth;
    /**
     * Field initializers run before the constructor body, so this 2dp width is already set when
     * the constructor calls setMainColor and createGlowPaint reads it.
     */
    private final float strokeWidth = DimenUtils.dpToPx(2.0f);
    private final Path currentPath = new Path();
    private final Path previousPath = new Path();
    private final Path olderPath = new Path();
    private final Path sparePathA = new Path();
    private final Path sparePathB = new Path();
    /**
     * Each point array holds four floats per bar (x0, y0, x1, y1) for Canvas.drawLines; latest,
     * middle and oldest hold three consecutive frames.
     */
    private float[] latestPoints;
    private float[] middlePoints;
    private float[] oldestPoints;
    private PaintHolder mainGlow;
    private PaintHolder blueGlow;
    private PaintHolder redGlow;
    private float[] historyPointsA;
    private float[] historyPointsB;

    public GlowCurveLinePainter(float glowWidth) {
        this.glowWidth = glowWidth;
        // The paint holders must exist before the first draw, so the constructor builds them here.
        setMainColor(Color.rgb(200, 252, 254));
    }

    @Override
    public void setHost(AdvancedBarGraphRenderer host) {
        // The arrays stay null until the first draw. Copying zero-filled arrays over them clears
        // them in place and keeps the sizes that draw expects.
        if (latestPoints != null) {
            System.arraycopy(new float[latestPoints.length], 0, latestPoints, 0, latestPoints.length);
            System.arraycopy(new float[middlePoints.length], 0, middlePoints, 0, middlePoints.length);
            System.arraycopy(new float[oldestPoints.length], 0, oldestPoints, 0, oldestPoints.length);
            System.arraycopy(new float[historyPointsA.length], 0, historyPointsA, 0, historyPointsA.length);
            System.arraycopy(new float[historyPointsB.length], 0, historyPointsB, 0, historyPointsB.length);
        }

        currentPath.reset();
        previousPath.reset();
        olderPath.reset();
        sparePathA.reset();
        sparePathB.reset();
    }

    @Override
    public void draw(Canvas canvas, Rect bounds, float[] magnitudes) {
        // Arrays are reallocated only when they are too small; the new arrays are zero-filled, so
        // growing them drops the stored frames.
        if (latestPoints == null || latestPoints.length < magnitudes.length * 4) {
            latestPoints = new float[magnitudes.length * 4];
            middlePoints = new float[magnitudes.length * 4];
            oldestPoints = new float[magnitudes.length * 4];
            historyPointsA = new float[magnitudes.length * 4];
            historyPointsB = new float[magnitudes.length * 4];
        }

        final float x = bounds.width();
        final float y = bounds.height();

        final int count = magnitudes.length;

        // Example: width 1000 and 47 bars give space 816 and barWidth 816/47 + 4 ≈ 21.36, so the
        // last bar sits at x ≈ 982.6.
        final float space = x - (count - 1) * 4;
        final float barWidth = space / count + 4;

        // shift the frame history back by one
        olderPath.set(previousPath);
        // The older path copies the previous path before the previous path is overwritten, and the
        // point arrays shift in the same order; reversing either step would copy the newest frame
        // twice.
        previousPath.set(currentPath);
        System.arraycopy(middlePoints, 0, oldestPoints, 0, oldestPoints.length);
        System.arraycopy(latestPoints, 0, middlePoints, 0, middlePoints.length);
        currentPath.reset();
        currentPath.moveTo(0, bounds.height());
        for (int i = 0; i < magnitudes.length; i++) {
            float posX = i * barWidth;
            // Example: magnitude 45 in a 200px-high bounds gives posY = -45/90*200 = -100, so
            // larger magnitudes give more negative y.
            float posY = -magnitudes[i] / 90 * y;

            currentPath.lineTo(posX, posY);

            // Each bar becomes one vertical segment from the bottom edge (posX, height) to the
            // curve point (posX, posY).
            latestPoints[i * 4] = posX;
            latestPoints[i * 4 + 1] = bounds.height();
            latestPoints[i * 4 + 2] = posX;
            latestPoints[i * 4 + 3] = posY;
        }
        currentPath.lineTo(bounds.width(), bounds.height());
        currentPath.close();

        // setAlpha clamps to each holder's maximum: blue (max 180) gets 100 and red (max 120) gets
        // 40, while the main paint keeps the 220 it was created with.
        blueGlow.setAlpha(100);
        redGlow.setAlpha(40);

        canvas.save();

        // Each translate adds a further 2*strokeWidth (4dp) shift to the left, so the newest layer
        // is drawn last and furthest left. restore undoes both shifts.
        drawGlowLayer(canvas, olderPath, oldestPoints, redGlow);
        canvas.translate(-this.strokeWidth * 2, 0f);
        drawGlowLayer(canvas, previousPath, middlePoints, blueGlow);
        canvas.translate(-this.strokeWidth * 2, 0f);
        drawGlowLayer(canvas, currentPath, latestPoints, mainGlow);

        canvas.restore();
    }

    @Override
    public void setMainColor(int color) {
        // Only the main layer takes the given colour; the blue and red trail paints are rebuilt
        // with fixed colours each time.
        mainGlow = createGlowPaint(color, 220, glowWidth);
        blueGlow = createGlowPaint(Color.BLUE, 180, glowWidth);
        redGlow = createGlowPaint(Color.RED, 120, glowWidth);
    }

    private static void drawGlowLayer(Canvas canvas, Path path, float[] paths, PaintHolder glow) {
        // A layer with zero alpha is skipped entirely.
        if (glow.linePaint.getAlpha() == 0) {
            return;
        }
        canvas.drawPath(path, glow.linePaint);
        canvas.drawLines(paths, glow.linePaint);
    }

    /**
     * Pairs a thin line paint with a wide blurred paint of the same colour, and caps both alphas
     * at maxAlpha.
     */
    public static final class PaintHolder {
        public final Paint linePaint;
        public final Paint glowPaint;
        private final int maxAlpha;

        private PaintHolder(Paint linePaint, Paint glowPaint, int maxAlpha) {
            this.linePaint = linePaint;
            this.glowPaint = glowPaint;
            this.maxAlpha = maxAlpha;

            // This overrides the 180 alpha that the factories set on the glow paint.
            linePaint.setAlpha(maxAlpha);
            glowPaint.setAlpha(maxAlpha);
        }


        public void setAlpha(int alpha) {
            // Clamps the alpha to the range 0 to maxAlpha, e.g. 300 with a maximum of 120 becomes
            // 120, and -5 becomes 0.
            alpha = Math.max(0, Math.min(alpha, maxAlpha));
            linePaint.setAlpha(alpha);
            glowPaint.setAlpha(alpha);
        }

        public static PaintHolder create(int color, int maxAlpha, float glowWidth, float strokeWidth) {
            Paint linePaint = new Paint();
            Paint glowPaint = new Paint();

            linePaint.setColor(color);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(strokeWidth);

            glowPaint.setStyle(Paint.Style.STROKE);
            glowPaint.setColor(color);
            glowPaint.setAlpha(180);
            glowPaint.setStrokeWidth(glowWidth);
            glowPaint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));

            return new PaintHolder(linePaint, glowPaint, maxAlpha);
        }
    }

    /**
     * Builds the same paints as PaintHolder.create, but takes the stroke width from this painter's
     * 2dp field.
     */
    private PaintHolder createGlowPaint(int color, int maxAlpha, float glowWidth) {
        Paint linePaint = new Paint();
        Paint glowPaint = new Paint();

        linePaint.setColor(color);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(strokeWidth);

        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setColor(color);
        glowPaint.setAlpha(180);
        glowPaint.setStrokeWidth(glowWidth);
        glowPaint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));

        return new PaintHolder(linePaint, glowPaint, maxAlpha);
    }


    @Override
    public int getBarCount() {
        return 47;
    }

    @Override
    public float getMaxFrequency() {
        return 3000;
    }
}
