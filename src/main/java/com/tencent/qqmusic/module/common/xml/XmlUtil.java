/*
 * Escapes the five XML special characters one by one into their entities and leaves every other
 * character as it is.
 */
package com.tencent.qqmusic.module.common.xml;

public final class XmlUtil {
    private XmlUtil() {
    }

    /** Escapes text for an XML element; null becomes "". */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                // Each character is handled on its own, so existing entities are escaped again,
                // and a<b & 'c' becomes a&lt;b &amp; &apos;c&apos;.
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
