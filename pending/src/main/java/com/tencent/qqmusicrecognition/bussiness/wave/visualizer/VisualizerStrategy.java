/*
 * Chooses which shared painter the spectrum renderer uses for a song. A radio-type check takes
 * priority over the song, a null song gets the default bar painter, and any other song has its
 * genre mapped through SpectrumType into a painter table. The painters are static singletons, so
 * every caller shares one instance and any state it keeps between frames.
 */
package com.tencent.qqmusicrecognition.bussiness.wave.visualizer;

import android.graphics.Color;

import com.tencent.component.song.SongInfo;
import com.tencent.qqmusicrecognition.bussiness.radio.RadioKeeper;

import e.TuplesKt;
import e.a.CollectionsKt;
import e.a.MapsKt;
import e.g.b.Intrinsics;

import java.util.List;
import java.util.Map;

public final class VisualizerStrategy {
    public static final VisualizerStrategy INSTANCE = new VisualizerStrategy();

    private VisualizerStrategy() {
        super();
    }

    public final AdvancedBarGraphRenderer.Painter getPainter(SongInfo songInfo) {
        // While radio type 3 is active, the glow painter is used regardless of the song's genre.
        if (RadioKeeper.isSameRadioType(3)) {
            return glowPainter;
        }

        if (songInfo == null) {
            return defaultPainter;
        }

        SpectrumType spectrum = SpectrumType.Companion.from(songInfo);

        return getPainter(spectrum);
    }

    public static AdvancedBarGraphRenderer.Painter getPainter(SpectrumType spectrum) {
        Intrinsics.checkParameterIsNotNull(spectrum, "spectrum");
        // Types missing from the map get the default painter; General and Rock both map to the
        // default bar painter.
        AdvancedBarGraphRenderer.Painter painter = genrePainters.get(spectrum);
        if (painter == null) {
            return defaultPainter;
        }
        return painter;
    }

    /**
     * Static fields initialize in textual order, so the painters must be declared before the list,
     * the static block and the map that read them.
     */
    private static final BarPainter defaultPainter = new BarPainter(Color.WHITE, 80, 4000, 4);

    private static final BezierCurvePainter rnbPainter = new BezierCurvePainter(10f);

    private static final BiuBiuBiuPainter electroPainter = new BiuBiuBiuPainter(Color.WHITE);

    private static final GlowCurveLinePainter glowPainter = new GlowCurveLinePainter(10f);


    private static final List<AdvancedBarGraphRenderer.Painter> painters = CollectionsKt.listOf( defaultPainter ,
            rnbPainter,
            electroPainter,
            glowPainter);

    static {
        // Rebuilds every painter's paints in white; for the glow painter this replaces the colour
        // set in its constructor.
        for (AdvancedBarGraphRenderer.Painter painter : painters) {
            painter.setMainColor(Color.WHITE);
        }
    }

    private static final Map<SpectrumType, AdvancedBarGraphRenderer.Painter> genrePainters = MapsKt.mapOf(
            TuplesKt.to(SpectrumType.General, defaultPainter),
            TuplesKt.to(SpectrumType.Electro, electroPainter),
            TuplesKt.to(SpectrumType.HipHop, glowPainter),
            TuplesKt.to(SpectrumType.RnB, rnbPainter),
            TuplesKt.to(SpectrumType.Rock, defaultPainter));
}
