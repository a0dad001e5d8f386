/*
 * Converts between byte arrays and uppercase hex text, parses numbers with a fallback instead of
 * an exception, and formats an int as a dotted IPv4 string. toHexString emits two characters per
 * byte from HEX_CHARS, and hexToBytes reads them back, accepting either letter case through
 * hexDigitValue.
 */
package com.tencent.base.codec;

public final class Base64Util {
    /**
     * This table is public and mutable, and toHexString indexes it with values 0 to 15, so it must
     * keep exactly these sixteen entries in order.
     */
    public static char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Integer.parseInt throws NumberFormatException for null, non-numeric and out-of-range input
     * alike, so all of these return fallback; the long and short variants behave the same way.
     */
    public static final int parseIntOrDefault(String numberAsString, int fallback) {
        try {
            return Integer.parseInt(numberAsString);
        } catch (NumberFormatException exception) {
            return fallback;
        }
    }

    public static final long parseLongOrDefault(String numberAsString, long fallback) {
        try {
            return Long.parseLong(numberAsString);
        } catch (NumberFormatException exception) {
            return fallback;
        }
    }

    public static final short parseShortOrDefault(String numberAsString, short fallback) {
        try {
            return Short.parseShort(numberAsString);
        } catch (NumberFormatException exception) {
            return fallback;
        }
    }

    public static String toHexString(byte[] byte_data) {
        if (byte_data == null) {
            return null;
        }
        if (byte_data.length == 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (byte byte_value : byte_data) {
            // Maps a signed byte to 0..255: -1 becomes 255, giving "FF", while 10 gives mid 0 and
            // modulus 10, giving "0A".
            int int_value = ((byte_value + 256) % 256);
            int mid = int_value / 16;
            int modulus = int_value % 16;
            stringBuilder.append(HEX_CHARS[mid]);
            stringBuilder.append(HEX_CHARS[modulus]);
        }
        return stringBuilder.toString();
    }

    public static byte[] hexToBytes(String hexString) {
        if (hexString == null) {
            return null;
        }
        if (hexString.length() == 0) {
            return new byte[0];
        }
        int length = hexString.length();
        // Rounds up so that an odd length still gets a last byte; "ABC" yields two bytes, 0xAB and
        // 0xC0.
        byte[] bytes = new byte[((length + 1) / 2)];
        for (int b = 0; b < bytes.length; b++) {
            int i = b * 2;
            char c1 = hexString.charAt(i);
            // an odd-length string is padded with a trailing '0'
            char c2 = i + 1 < length ? hexString.charAt(i + 1) : '0';
            int high = hexDigitValue(c1);
            int low = hexDigitValue(c2);
            // A single non-hex character makes the whole result null rather than a partial array.
            if (high < 0 || low < 0) {
                return null;
            }
            bytes[b] = (byte) ((high * 16) + low);
        }
        return bytes;
    }

    private static int hexDigitValue(char c) {
        // The offsets 48, 65 and 97 are the character codes of '0', 'A' and 'a'.
        if (c <= '9' && c >= '0') {
            return c - 48;
        } else if (c <= 'F' && c >= 'A') {
            return (c - 65) + 10;
        } else if (c > 'f' || c < 'a') {
            return -1;
        } else {
            return (c - 97) + 10;
        }
    }

    public static String intToIPv4(int int_ip) {
        return new StringBuffer().append(int_ip & 255).append(".").append((int_ip >> 8) & 255).append(".").append((int_ip >> 16) & 255).append(".").append((int_ip >> 24) & 255).toString();
    }
}
