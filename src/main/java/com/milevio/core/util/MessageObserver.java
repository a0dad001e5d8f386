package com.milevio.core.util;

/** Text forms of the recorder's binary values. */
public final class MessageObserver {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private MessageObserver() {
    }

    /** Lower-case hex, two digits a byte; null gives null. */
    public static String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }
}
