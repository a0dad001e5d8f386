/*
 * Sequential big-endian reading contract for the seek-table parsers, where reads, skips and
 * remaining-size checks all move or measure one shared position.
 */
package com.tencent.qqmusic.mediaplayer.seek;

import java.io.IOException;

public interface StreamReader {

    int readInt() throws IOException;

    long readLong() throws IOException;

    int[] readInts(int count) throws IOException;

    long[] readLongs(int count) throws IOException;

    void readIntTable(int round, int[] ... cols) throws IOException;

    void readFully(byte[] array, int offset, int length) throws IOException;

    long getRemaining() throws IOException;

    long skip(long bytes) throws IOException;

    long getPosition();
}
