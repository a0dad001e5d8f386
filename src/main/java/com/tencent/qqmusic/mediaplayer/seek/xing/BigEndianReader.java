/*
 * Static helpers that decode big-endian integers of 1 to 4 bytes from a byte array at an offset,
 * returning -1 when the array is null or too short.
 */
package com.tencent.qqmusic.mediaplayer.seek.xing;

final class BigEndianReader {

    static int readInt32(final byte[] buffer, final int offset, int size) {
        // This method needs size of at least 4 and size plus offset bytes in the buffer. The other
        // helpers check only offset plus their own width and ignore size.
        if ((buffer == null) || (size < 4) || (buffer.length < (size + offset))) {
            return -1;
        }
        final int n = ((buffer[offset] & 0xFF) << 24)
                | ((buffer[offset + 1] & 0xFF) << 16)
                | ((buffer[offset + 2] & 0xFF) << 8)
                | (buffer[offset + 3] & 0xFF);
        return n;
    }

    static long readUInt32(final byte[] buffer, final int offset, int size) {
        if ((buffer == null) || (buffer.length < offset + 4)) {
            return -1;
        }

        // Widening the first byte to long keeps values with its high bit set positive, giving 0 to
        // 4294967295.
        final long n =  ((long) (buffer[offset] & 0xFF) << 24)
                | ((buffer[offset + 1] & 0xFF) << 16)
                | ((buffer[offset + 2] & 0xFF) << 8)
                | (buffer[offset + 3] & 0xFF);

        return n;
    }

    static int readInt24(final byte[] buffer, final int offset, int size) {
        if ((buffer == null) || (buffer.length < offset + 3)) {
            return -1;
        }

        final int n =  ((buffer[offset] & 0xFF) << 16)
                | ((buffer[offset + 1] & 0xFF) << 8)
                | (buffer[offset + 2] & 0xFF);

        return n;
    }

    static int readInt16(final byte[] buffer, final int offset, int size) {

        if ((buffer == null) || (buffer.length < offset + 2)) {
            return -1;
        }

        final int n =  ((buffer[offset] & 0xFF) << 8) | (buffer[offset + 1] & 0xFF);
        return  n;
    }

    static int readUInt8(final byte[] buffer, final int offset, int size) {

        if ((buffer == null) || (buffer.length < offset + 1)) {
            return -1;
        }

        final int n =  (buffer[offset] & 0xFF);
        return  n;
    }
}
