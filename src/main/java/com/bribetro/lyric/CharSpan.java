/*
 * Immutable timing for a character range of a sentence: a start time, a duration, and start and
 * end indexes into the text. LyricSentence re-bases these indexes for each wrapped piece.
 */
package com.bribetro.lyric;

public final class CharSpan {
    public final long mStartTime;
    public final long mDuration;
    public final int startIndex;
    public final int endIndex;
    public CharSpan(long start, long duration, int startIndex, int endIndex){
        this.mStartTime = start;
        this.mDuration = duration;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }
}
