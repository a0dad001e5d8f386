/*
 * Wraps another IDataSource, decrypting bytes as they are read and passing every other call
 * straight through. The decryption is keyed by the absolute stream position, so a read at any
 * position decodes on its own.
 */
package com.tencent.blackkey.backend.frameworks.onlineplay;

import com.tencent.qqmusic.business.musicdownload.vipdownload.PayProcessor;
import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;

import java.io.IOException;

public final class DecryptDataSource implements IDataSource {
    private final IDataSource upstream;

    @Override
    public void close() throws IOException {
        this.upstream.close();
    }

    @Override
    public AudioFormat.AudioType getAudioType() throws IOException {
        return this.upstream.getAudioType();
    }

    @Override
    public long getSize() throws IOException {
        return this.upstream.getSize();
    }

    @Override
    public void open() throws IOException {
        this.upstream.open();
    }

    public DecryptDataSource(IDataSource source) {
        this.upstream = source;
    }

    @Override
    public final int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        // Only positive counts are decrypted; zero or negative results are returned unchanged.
        int readAt = upstream.readAt(position, buffer, offset, size);
        if (readAt > 0) {
            // decrypt takes no offset, so data at a non-zero offset goes through a temporary
            // array: with offset 4 and 100 bytes read, buffer[4..103] is copied out, decrypted and
            // copied back.
            if (offset > 0) {
                byte[] bytes = new byte[readAt];
                System.arraycopy(buffer, offset, bytes, 0, readAt);
                PayProcessor.decrypt((int) position, bytes, readAt);
                System.arraycopy(bytes, 0, buffer, offset, readAt);
            } else {
                PayProcessor.decrypt((int) position, buffer, readAt);
            }
        }
        return readAt;
    }
}
