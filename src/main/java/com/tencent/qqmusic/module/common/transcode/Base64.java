package com.tencent.qqmusic.module.common.transcode;

/**
 * Standard Base64 (no line breaks) over android.util.Base64.
 */
public final class Base64 {
    private Base64() {
    }

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    /** The text's UTF-8 bytes in Base64; null or empty text gives "". */
    public static String encodeToBase64String(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        return encode(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public static byte[] decode(String text) {
        if (text == null) {
            return null;
        }
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
