/*
 * Lyric result that also carries counts of header, text and tag lines, plus layout counterparts of
 * those counts. copyFrom copies the base data and then these six counters.
 */
package com.bribetro.parser;

import com.bribetro.lyric.Lyric;
import com.bribetro.lyric.LyricSentence;

import java.util.ArrayList;

public final class LyricDocument extends Lyric {
    public int headerLines = 0;
    public int textLines = 0;
    public int tagLines = 0;
    public int layoutTextLines = 0;
    public int layoutTagLines = 0;
    public int layoutHeaderLines = 0;

    public LyricDocument(int width, int mMonthWidth, ArrayList<LyricSentence> lyricSentences) {
        // The width and mMonthWidth arguments are ignored, and 40 and 0 are always passed up.
        super(40, 0, lyricSentences);
    }

    @Override
    public final void copyFrom(Lyric lyric) {
        super.copyFrom(lyric);
        // The counters are copied only when the source is also a LyricDocument; otherwise they
        // keep their current values.
        if (lyric instanceof LyricDocument) {
            LyricDocument doc = (LyricDocument) lyric;
            this.headerLines = doc.headerLines;
            this.layoutTextLines = doc.layoutTextLines;
            this.textLines = doc.textLines;
            this.layoutHeaderLines = doc.layoutHeaderLines;
            this.tagLines = doc.tagLines;
            this.layoutTagLines = doc.layoutTagLines;
        }
    }
}
