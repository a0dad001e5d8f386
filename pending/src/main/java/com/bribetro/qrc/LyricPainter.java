/*
 * Draws one lyric sentence and, below it, an optional secondary sentence onto a Canvas, stacking
 * each LyricSegment as its own line and moving a y cursor down. When a sentence is current and
 * highlight is set, the inherited drawSentenceLines paints it against time; otherwise each segment
 * is drawn with one paint. The main sentence's full height plus sentenceSpacing is added to y
 * before the secondary sentence starts, so both share x and one vertical cursor.
 */
package com.bribetro.qrc;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.bribetro.lyric.LyricSegment;
import com.bribetro.lyric.LyricSentence;
import com.bribetro.widget.LyricView;

import java.util.ArrayList;

public final class LyricPainter
extends HapticsManager {
    public final void drawSentence(LyricSentence sentence, boolean current, LyricSentence subSentence, boolean subCurrent, Canvas canvas, LyricView.LyricStyle lyricStyle, LyricView.LyricStyle subStyle, int sentenceSpacing, int x, int y, int width, long time, boolean highlight, boolean segmentFlag, boolean lineFlag) {
        if (sentence == null) {
            return;
        }
        ArrayList<LyricSegment> segments = sentence.segments;
        ArrayList<LyricSegment> subSegments = subSentence != null ? subSentence.segments : null;
        // Used only by the main sentence's loops; secondary segments always draw with
        // subStyle.normalPaint and highlight false.
        Paint paint = highlight ? lyricStyle.activePaint : lyricStyle.normalPaint;
        if (current) {
            if (highlight) {
                this.drawSentenceLines(sentence, canvas, lyricStyle, x, y, width, time, segmentFlag, lineFlag);
                // Skips the same height the loops below would cover: with 3 segments that is 3
                // lineHeights, 2 lineSpacings and one sentenceSpacing.
                y += segments.size() * lyricStyle.lineHeight + (segments.size() - 1) * lyricStyle.lineSpacing + sentenceSpacing;
            } else {
                for (int i = 0; i < segments.size(); ++i) {
                    segments.get(i).draw(canvas, x, y, paint, highlight, segmentFlag);
                    y += i < segments.size() - 1 ? lyricStyle.lineHeight + lyricStyle.lineSpacing : lyricStyle.lineHeight + sentenceSpacing;
                }
            }
        } else {
            for (int i = 0; i < segments.size(); ++i) {
                segments.get(i).draw(canvas, x, y, paint, highlight, segmentFlag);
                y += i < segments.size() - 1 ? lyricStyle.lineHeight + lyricStyle.lineSpacing : lyricStyle.lineHeight + sentenceSpacing;
            }
        }
        if (subSentence != null && subSegments != null && subSegments.size() != 0) {
            if (subCurrent) {
                if (highlight) {
                    this.drawSentenceLines(subSentence, canvas, subStyle, x, y, width, time, segmentFlag, lineFlag);
                    // Nothing is drawn after the secondary sentence, so y is not advanced and the
                    // method ends here.
                    return;
                }
                for (int i = 0; i < subSegments.size(); ++i) {
                    // A segment whose text is exactly "//" is skipped without advancing y, so it
                    // leaves no blank line.
                    if (subSegments.get(i).mText.equals("//")) continue;
                    subSegments.get(i).draw(canvas, x, y, subStyle.normalPaint, false, segmentFlag);
                    y += subStyle.lineHeight + subStyle.lineSpacing;
                }
                return;
            }
            for (int i = 0; i < subSegments.size(); ++i) {
                if (subSegments.get(i).mText.equals("//")) continue;
                subSegments.get(i).draw(canvas, x, y, subStyle.normalPaint, false, segmentFlag);
                y += subStyle.lineHeight + subStyle.lineSpacing;
            }
        }
    }
}
