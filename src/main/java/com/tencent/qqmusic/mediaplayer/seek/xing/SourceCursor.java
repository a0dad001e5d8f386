/*
 * Positioned cursor over an IDataSource. read fetches at the current position and advances it by
 * the count returned.
 */
package com.tencent.qqmusic.mediaplayer.seek.xing;

import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;

import java.io.IOException;

/**
 *
 * Virtual Stream Cursor
 */
final class SourceCursor {

    private final IDataSource dataSource;
    long position = 0L;

    SourceCursor(final IDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public  final int read(byte[] buffer, int size) throws IOException {
        final long read = dataSource.readAt(position, buffer, 0, size);
        position += read;
        return (int)read;
    }

    public  final long seek(long newPosition) throws IOException {
        final long cap = dataSource.getSize();
        // Only positions below the source size are accepted; otherwise the position stays
        // unchanged and -1 is returned.
        if (newPosition < cap) {
            this.position = newPosition;
        } else {
            return -1;
        }
        return newPosition;
    }

    public long getSize() throws IOException {
        return dataSource.getSize();
    }
}
