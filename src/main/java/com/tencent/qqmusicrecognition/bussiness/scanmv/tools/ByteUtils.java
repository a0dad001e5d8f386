package com.tencent.qqmusicrecognition.bussiness.scanmv.tools;

public final class ByteUtils {
    // Returns the byte's value read as unsigned (0..255).
    public static int toUnsigned(byte b) {
        // Masking each nibble drops the sign bits: -1 gives 15*16+15 = 255.
        return (((b >> 4) & 15) * 16) + (b & 15);
    }
}
