/*
 * Big-endian sequential reader over an IDataSource that keeps its own absolute position and issues
 * every read as a positioned readAt. Each read advances the position by the bytes actually
 * returned. skip clamps to what remains, and getRemaining measures against the source size, so all
 * calls share one cursor.
 */
package com.tencent.qqmusic.mediaplayer.seek;

import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;

import java.io.Closeable;
import java.io.IOException;

/**
 * Thread unsafe
 *
 */
public final class DataSourceReader implements StreamReader, Closeable {

    private final IDataSource dataSource;
    /**
     * Scratch buffers reused by every readInt and readLong call.
     */
    private final byte[] intBuffer;
    private final byte[] longBuffer;
    private long position;

    public DataSourceReader(IDataSource dataSource) {
        this.dataSource = dataSource;
        this.intBuffer = new byte[4];
        this.longBuffer = new byte[8];
        position = 0;
    }

    @Override
    public int readInt() throws IOException {
        long read = dataSource.readAt(position, intBuffer, 0, intBuffer.length);
        // A short read still moves the position by the partial count and then yields -1.
        position += read;
        if (read != intBuffer.length) {
            return -1;
        }
        return ((intBuffer[0] & 0xFF) << 24) | ((intBuffer[1] & 0xFF) << 16) | ((intBuffer[2] & 0xFF) << 8) | (intBuffer[3] & 0xFF);
    }

    public long readLong() throws IOException {
        long read = dataSource.readAt(position, longBuffer, 0, longBuffer.length);
        position += read;
        if (read != longBuffer.length) {
            return -1;
        }
        // Each byte is masked before widening, so a byte such as 0x80 adds 128 instead of
        // sign-extending.
        return (((long) (longBuffer[0] & 0xFF)) << 56)
                | (((long) (longBuffer[1] & 0xFF)) << 48)
                | (((long) (longBuffer[2] & 0xFF)) << 40)
                | (((long) (longBuffer[3] & 0xFF)) << 32)
                | (((long) (longBuffer[4] & 0xFF)) << 24)
                | (((long) (longBuffer[5] & 0xFF)) << 16)
                | (((long) (longBuffer[6] & 0xFF)) << 8)
                | (((long) (longBuffer[7] & 0xFF)) << 0);
    }

    @Override
    public int[] readInts(int count) throws IOException {
        int[] array = new int[count];
        for (int i = 0; i < count; ++i) {
            array[i] = readInt();
        }
        return array;
    }

    @Override
    public long[] readLongs(int count) throws IOException {
        long[] array = new long[count];
        for (int i = 0; i < count; ++i) {
            array[i] = readLong();
        }
        return array;
    }

    @Override
    public void readIntTable(int round, int[]... cols) throws IOException {
        // Reads row by row. With round 2 and columns a and b, the order is a[0], b[0], a[1], b[1],
        // so each column needs at least round entries.
        for (int i = 0; i < round; i++) {
            for (int[] col : cols) {
                col[i] = readInt();
            }
        }
    }

    public void readFully(final byte[] array, final int offset, final int length) throws IOException {
        final long read = dataSource.readAt(position, array, 0, length);
        position += read;
    }

    public long getRemaining() throws IOException {
        final long read = dataSource.getSize();
        return read - position;
    }

    public long skip(long n) throws IOException {
        final long remaining = getRemaining();
        // Clamps to the bytes left. For example, 100 remaining and n 150 move the position by 100
        // and return 100.
        if (remaining > n) {
            position += n;
        } else {
            n = remaining;
            position += remaining;
        }
        return n;
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public void close() throws IOException {
        dataSource.close();
    }
}
