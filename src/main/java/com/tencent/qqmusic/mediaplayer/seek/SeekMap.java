package com.tencent.qqmusic.mediaplayer.seek;

import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;

import java.io.IOException;

/**
 * Define 1-Dim convertor between time and byte position
 */
public interface SeekMap {

    /**
     * Called before any lookup; reads whatever headers the map needs.
     */
    void prepare(IDataSource dataSource) throws IOException, SeekException;

    /**
     * Maps a playback time in milliseconds to a byte offset.
     */
    long getBytePositionOfTime(long timeMs);
}
