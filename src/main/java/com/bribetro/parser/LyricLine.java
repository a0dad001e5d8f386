/*
 * Sentence subtype with an int type tag (the parser uses 0 text, 1 header, 2 tag) whose copy
 * carries that tag along.
 */
package com.bribetro.parser;

import com.bribetro.lyric.LyricSentence;

import java.util.ArrayList;

public final class LyricLine extends LyricSentence {
    public int type = 0;

    @Override
    public final LyricSentence copy() {
        LyricLine lyricLine = new LyricLine();
        lyricLine.mText = this.mText;
        lyricLine.mDuration = this.mDuration;
        lyricLine.mStartTime = this.mStartTime;
        lyricLine.type = this.type;
        // A null charSpans stays null in the copy. Otherwise the copy gets its own list holding
        // the same span elements.
        if (this.charSpans != null) {
            lyricLine.charSpans = new ArrayList<>();
            lyricLine.charSpans.addAll(this.charSpans);
        }
        // The segments are appended to the copy's own list, so the segment objects are shared with
        // the source.
        lyricLine.segments.addAll(this.segments);
        return lyricLine;
    }
}
