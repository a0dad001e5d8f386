/*
 * Pairs a result type, passed up to RecognizeRelateItem, with the SongInfo it refers to; the song
 * is fixed at construction.
 */
package com.tencent.qqmusicrecognition.recognize;

import com.tencent.component.song.SongInfo;

public final class RecognizeRelateSong extends RecognizeRelateItem {
    private final SongInfo song;

    public RecognizeRelateSong(int resultType, SongInfo song) {
        super(resultType);
        this.song = song;
    }
}
