/*
 * Turns a packed FFT byte array into smoothed decibel levels and passes them to a pluggable
 * Painter. render picks the bins between minFrequency and the painter's maxFrequency and weights
 * them by frequencyCurve. It then stretches them by linear interpolation toward the painter's bar
 * count and maps them through amplitudeCurve to dB clamped at -90. Finally it eases displayLevels
 * toward those targets at rate limits scaled by elapsed time. setPainter reads the bar count and
 * top frequency from the painter and flags a reset when the count changes, so the next frame
 * rebuilds levels and restarts the display from -90.
 */
package com.tencent.qqmusicrecognition.bussiness.wave.visualizer;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.Arrays;

import dordara.wave.visualizer.Renderer;
import dordara.wave.visualizer.VisualizerView;
import com.tencent.qqmusicrecognition.util.math.InterpolatedCurve;

public final class AdvancedBarGraphRenderer implements Renderer {
    /**
     * Drawing strategy plugged into the renderer; getBarCount and getMaxFrequency are read only in
     * setPainter, and draw receives dB values clamped below at -90.
     */
    public interface Painter {
        int getBarCount();

        float getMaxFrequency();

        void draw(Canvas canvas, Rect rect, float[] values);

        void setHost(AdvancedBarGraphRenderer host);

        void setMainColor(int color);
    }

    private final VisualizerView view;
    private Painter painter;

    /**
     * bands holds one weighted magnitude per FFT bin, levels the interpolated dB targets,
     * displayLevels the eased values actually drawn and resampled the buffer handed to the
     * painter; lastData copies the previous input so a repeated frame can skip recomputation.
     */
    private float[] bands;
    private float[] levels;
    private float[] displayLevels;
    private float[] resampled;
    private byte[] lastData;

    private long lastTime = 0;


    /**
     * Maps a magnitude already divided by 32768 to the value passed to log10.
     */
    private static InterpolatedCurve amplitudeCurve = new InterpolatedCurve(new PointF[]{
            new PointF(0.0f, 0.000000000f),
            new PointF(0.0004f, 0.000050000f),
            new PointF(0.0015f, 0.000800000f),
            new PointF(0.0020f, 0.002300000f),
            new PointF(0.0030f, 0.00300000f)
    });

    // Weight applied to the FFT magnitude of each frequency (Hz).
    private static InterpolatedCurve frequencyCurve = new InterpolatedCurve(new PointF[]{
            new PointF(0.0f, 0.0f),
            new PointF(20.0f, 0.1f),
            new PointF(60.0f, 0.2f),
            new PointF(200.0f, 0.3f),
            new PointF(300.0f, 0.6f),
            new PointF(300.001f, 1.0f),
            new PointF(2000.0f, 1.0f),
            new PointF(3000.0f, 1.0f)
    });

    private int barCount;
    private float maxFrequency;
    private static final float minFrequency = 20.0f;

    /**
     * Maximum change of displayLevels in dB per second; at 60 fps (deltaSeconds about 0.0167) a
     * bar may rise 50 dB or fall about 21.7 dB per frame.
     */
    private static final float riseSpeed = 3000.0f;
    private static final float fallSpeed = 1300.0f;


    private boolean resetPending = false;
    /**
     * When positive, used once as the timestamp of the next render instead of System.nanoTime,
     * then cleared.
     */
    public long pendingTime = 0;

    public AdvancedBarGraphRenderer(VisualizerView view, Painter painter) {
        this.view = view;
        setPainter(painter);
    }

    @Override
    public final void render(Canvas canvas, byte[] data, Rect rect) {
        // At most one real/imaginary byte pair is too little to build bands.
        if (data.length <= 2) {
            return;
        }

        long currentTime;

        if (pendingTime > 0) {
            currentTime = pendingTime;
            pendingTime = 0;
        } else {
            currentTime = System.nanoTime();
        }

        boolean changed = false;

        // Only a differing frame recomputes the levels; a repeated frame keeps the old targets
        // while displayLevels keeps easing toward them.
        if (lastData == null || !Arrays.equals(lastData, data)) {
            changed = true;
            if (lastData == null || lastData.length != data.length) {
                lastData = new byte[data.length];
            }
            System.arraycopy(data, 0, lastData, 0, data.length);
        }

        // A bar-count change from setPainter forces recomputation and drops displayLevels so it is
        // refilled with -90 below.
        if (resetPending) {
            changed = true;
            displayLevels = null;
            resetPending = false;
        }

        float deltaSeconds = (float) ((currentTime - lastTime) / 1000000000.0);

        lastTime = currentTime;

        if (changed) {
            // Each bin is a byte pair, so bin spacing is 44100 / numSamples; 1024 bytes give 512
            // bins of about 86.13 Hz, startIndex round(0.23) = 0 and, with maxFrequency 4000,
            // endIndex round(46.44) = 46, so 47 bins.
            int numSamples = data.length / 2;
            float deltaF = 44100.0f / numSamples;
            int startIndex = Math.round(minFrequency / deltaF);
            int endIndex = Math
                    .min(Math.round(maxFrequency / deltaF), numSamples - 1);

            int boxCount = (endIndex - startIndex) + 1;

            if (bands == null || bands.length != boxCount) {
                bands = new float[boxCount];
            }

            // bands was just sized to boxCount, so boxSize is 1 and each band takes a single bin's
            // magnitude, the square root of its squared hypot.
            int boxSize = boxCount / bands.length;

            // 将FFT的傅里叶变换结果分配到一个个小框内，对每个小框的值取平均
            float rfk, ifk;
            float magnitude = 0.0f;
            int bandIdx = 0;
            int cnt = 0;
            for (int i = startIndex; i <= endIndex; i++) {
                int idx = (i * 2);
                rfk = data[idx];
                ifk = data[idx + 1];
                magnitude += Math.pow(Math.hypot(rfk, ifk), 2);

                int size = ++cnt;

                if (size == boxSize) {
                    magnitude = (float) Math.sqrt(magnitude / cnt);

                    if (frequencyCurve != null) {
                        // Weights the band by the bin's frequency shifted up by minFrequency.
                        float widthF = frequencyCurve.valueAt(i * deltaF + minFrequency);

                        // 这里似乎是把傅里叶变换结果代入到频率权重函数
                        magnitude *= widthF;
                    }

                    bands[bandIdx++] = magnitude;

                    if (bandIdx == bands.length) {
                        break;
                    }

                    magnitude = 0;
                    cnt = 0;
                }
            }

            // 填充在绘制段中要画的点坐标
            int ratio = (int) Math.ceil(((float) (barCount - 1)) / (bands.length - 1));

            if (ratio > 0) {
                int size = ((bands.length - 1) * ratio) + 1;
                if (levels == null || levels.length != size) {
                    levels = new float[size];
                }

                float[] from = bands;
                float[] to = levels;
                int i;
                // 把bands复制到levels，复制时采用线性插值将bands内点的数量扩充至levels的长度
                int fromSize = ((from.length - 1) * ratio) + 1;
                if (to.length < fromSize) {
                    throw new IllegalArgumentException();
                }

                for (i = 0; i < to.length; i++) {
                    int part = i % ratio;

                    // Positions on a multiple of ratio copy a band directly; others blend the two
                    // surrounding bands, e.g. with ratio 2, to[3] = from[1] + (from[2] - from[1])
                    // * 0.5.
                    if (!(part == 0 || i == 0 || ((ratio - 1) + i) / ratio >= from.length)) {
                        int index2 = i / ratio;
                        float next = from[index2 + 1];
                        float f = from[index2];
                        to[i] = f + (next - f) * ((float) part / ratio);
                    } else {
                        to[i] = from[i / ratio];
                    }
                }
            } else {
                if (levels == null || levels.length != bands.length) {
                    levels = new float[bands.length];
                }

                System.arraycopy(bands, 0, levels, 0, levels.length);
            }

            for (int i = 0; i < levels.length; i++) {
                float v = levels[i];

                // Scales the byte-based magnitude down before the curve and the dB conversion; a
                // zero value gives log10(0) = negative infinity, which the clamp below turns into
                // -90.
                v /= 32768.0F;
                if (amplitudeCurve != null) {
                    v = amplitudeCurve.valueAt(v);
                }
                levels[i] = (float) (20.0f * Math.log10(v));

                // lower limit
                levels[i] = Math.max(-90, levels[i]);
            }
        }

        // Starting from -90 makes new bars grow up from the floor at the rise rate.
        if (displayLevels == null || displayLevels.length != levels.length) {
            displayLevels = new float[levels.length];
            for (int i = 0; i < displayLevels.length; i++) {
                displayLevels[i] = -90;
            }
        }

        // Per-frame step limits: targets within the limit are reached at once, farther ones move
        // by the limit, and equal values are left unchanged.
        float fallMax = -deltaSeconds * fallSpeed;
        float riseMax = deltaSeconds * riseSpeed;

        // fit levels to displayLevels
        for (int i = 0; i < levels.length; i++) {
            float delta = levels[i] - displayLevels[i];

            if (delta > 0) {
                if (delta < riseMax) {
                    displayLevels[i] = levels[i];
                } else {
                    displayLevels[i] += riseMax;
                }
            } else if (delta < 0) {
                if (delta > fallMax) {
                    displayLevels[i] = levels[i];
                } else {
                    displayLevels[i] += fallMax;
                }
            }
        }

        // 画各个点的东西
        drawSpectrum(canvas, rect, displayLevels, displayLevels.length);
    }

    /**
     * Setting the same painter again does nothing. painter must not be null, since setHost is
     * called on it. On the first call from the constructor barCount is still 0, so any positive
     * count requests a reset.
     */
    public final void setPainter(Painter painter) {
        if (this.painter == painter)
            return;

        this.painter = painter;
        this.painter.setHost(this);

        if (this.painter.getBarCount() != barCount) {
            resetPending = true;
            barCount = this.painter.getBarCount();
        }

        maxFrequency = this.painter.getMaxFrequency();
    }

    private void drawSpectrum(Canvas canvas, Rect rect, float[] displayLevels, int widthRange) {
        int progress = view.getProgress();
        int max = view.getMax();
        int width = rect.width();

        // render passes displayLevels.length as widthRange, so zoomLevel is 1 and resampled ends
        // up a one-to-one copy.
        float zoomLevel = (float) widthRange / (float) displayLevels.length;

        int xRangeMax;
        if (zoomLevel == 0)   // an empty range falls back to one value per level
        {
            xRangeMax = displayLevels.length;
            zoomLevel = 1;
        } else {
            xRangeMax = widthRange;
        }

        if (resampled == null || resampled.length != xRangeMax) {
            resampled = new float[xRangeMax];
        }

        for (int i = 0; i < xRangeMax; i++) {
            int idx = (int) Math.floor(i / zoomLevel);

            if (idx < 0)
                break;

            float f = displayLevels[idx];

            resampled[i] = f;
        }

        painter.draw(canvas, rect, resampled);
    }
}
