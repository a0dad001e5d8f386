/*
 * Seek map that passes every time-to-byte lookup to the wrapped decoder. Preparation reads nothing
 * from the data source, so the decoder alone must be able to answer.
 */
package com.tencent.qqmusic.mediaplayer.seek;

import com.tencent.qqmusic.mediaplayer.codec.BaseDecoder;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;

import java.io.IOException;

public final class DecoderSeekMap implements SeekMap {

    final private BaseDecoder decoder;

    public DecoderSeekMap(BaseDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public void prepare(IDataSource dataSource) throws IOException, SeekException {

    }

    @Override
    public long getBytePositionOfTime(long timeMs) {
        return decoder.getBytePositionOfTime(timeMs);
    }
}
