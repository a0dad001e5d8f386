/*
 * Draws a lyric sentence's segments as a vertical stack, moving y down after each one by the
 * style's lineHeight plus lineSpacing. drawLine picks the highlight or the normal paint from the
 * style and hands off to drawItems. drawVisibleItems always uses the normal paint with
 * highlighting off, and it skips segments whose text is "//".
 */
package com.bribetro.render;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.bribetro.render2.CenteredTextDrawer;
import com.bribetro.lyric.LyricSegment;
import com.bribetro.lyric.LyricSentence;
import com.bribetro.widget.LyricView;

import java.util.ArrayList;

public class LyricDrawer extends CenteredTextDrawer {
    public final void drawLine(LyricSentence lyricSentence, Canvas canvas, LyricView.LyricStyle lyricStyle, int x, int y, boolean isHighlight, boolean isEnableAnimation) {
        // The step passed on is lineHeight + lineSpacing; with 30 and 10, the second segment is
        // drawn at y + 40 and the third at y + 80.
        drawItems(lyricSentence, canvas, isHighlight ? lyricStyle.highlightPaint : lyricStyle.paint, x, y, lyricStyle.lineHeight + lyricStyle.lineSpacing, isHighlight, isEnableAnimation);
    }

    public static void drawItems(LyricSentence lyricSentence, Canvas canvas, Paint paint, int x, int y, int lineHeight, boolean isHighlight, boolean isEnableAnimation) {
        ArrayList<LyricSegment> segment = lyricSentence.segments;
        for (int i2 = 0; i2 < segment.size(); i2++) {
            segment.get(i2).draw(canvas, x, y, paint, isHighlight, isEnableAnimation);
            y += lineHeight;
        }
    }

    public static void drawVisibleItems(LyricSentence lyricSentence, Canvas canvas, LyricView.LyricStyle lyricStyle, int x, int y, boolean isHighlight, boolean isEnableAnimation) {
        ArrayList<LyricSegment> segment = lyricSentence.segments;
        int lineHeight = lyricStyle.lineHeight + lyricStyle.lineSpacing;
        for (int i = 0; i < segment.size(); i++) {
            // A "//" segment is skipped and y is not advanced, so the segments after it close the
            // gap instead of leaving a blank row.
            if (!segment.get(i).mText.equals("//")) {
                segment.get(i).draw(canvas, x, y, lyricStyle.paint, false, isEnableAnimation);
                y += lineHeight;
            }
        }
    }
}
