/*
 * Decodes the first three bytes of an array as an unsigned big-endian 24-bit value, 0 to 16777215.
 */
package com.tencent.qqmusic.mediaplayer.seek.flac;

public final class FlacByteUtil {

    static public int readUInt24(byte[] tmp3bytes) throws RuntimeException {
        int n = ((tmp3bytes[0] & 0xFF) << 16)
                | ((tmp3bytes[1] & 0xFF) << 8)
                | (tmp3bytes[2] & 0xFF);
        return n;
    }
}
