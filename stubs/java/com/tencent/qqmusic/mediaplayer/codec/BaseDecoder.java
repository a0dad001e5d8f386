// Stands in for the player SDK's decoder contract (codec.BaseDecoder, not served): turns the bytes
// of a data source into PCM.
package com.tencent.qqmusic.mediaplayer.codec;

import com.tencent.qqmusic.mediaplayer.AudioInformation;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;

import java.io.IOException;

public abstract class BaseDecoder {
    /** Reads the stream's header; throws when the format can't be decoded. */
    public abstract AudioInformation init(IDataSource dataSource) throws IOException;

    /** Fills buffer with PCM; the count of bytes, or -1 at the end of the stream. */
    public abstract int decodeData(byte[] buffer) throws IOException;

    /** Moves to the frame at timeMs (clamped to the stream) and returns the time reached. */
    public abstract long seekTo(long timeMs);

    public abstract void release();
}
