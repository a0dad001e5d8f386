/*
 * Null-safe text helpers: a case-insensitive substring test that also works on non-String
 * CharSequences, a separator join, and empty-to-default conversion.
 */
package com.tencent.qqmusic.module.common.text;

import android.text.TextUtils;

public class TextUtil {

    public static boolean containsIgnoreCase(CharSequence src, CharSequence what) {
        if (src == null || what == null) {
            return false;
        }
        final int len = what.length();
        // With an empty what, max equals src.length() and position 0 matches, so the result is
        // true; if what is longer than src, max is negative and the loop never runs.
        final int max = src.length() - len;

        for (int i = 0; i <= max; i++) {
            if (regionMatches(src, true, i, what, 0, len)) {
                return true;
            }
        }
        return false;
    }

    /**
     * regionMatches 兼容CharSequence的实现
     */
    private static boolean regionMatches(CharSequence cs, boolean ignoreCase, int thisStart,
            CharSequence substring, int start, int length) {
        // Two Strings go straight to String.regionMatches; any other CharSequence takes the
        // char-by-char loop below.
        if (cs instanceof String && substring instanceof String) {
            return ((String) cs).regionMatches(ignoreCase, thisStart, (String) substring, start, length);
        }

        int index1 = thisStart;
        int index2 = start;
        int tmpLen = length;

        // Ensure substring length is > than char length
        int srcLen = cs.length() - thisStart;
        int otherLen = substring.length() - start;

        // Check for invalid parameters
        if (thisStart < 0 || start < 0 || length < 0) {
            return false;
        }

        // Check that the regions are long enough
        if (srcLen < length || otherLen < length) {
            return false;
        }

        while (tmpLen-- > 0) {
            char c1 = cs.charAt(index1++);
            char c2 = substring.charAt(index2++);

            if (c1 == c2) {
                continue;
            }

            if (!ignoreCase) {
                return false;
            }

            // The same check as in String.regionMatches():
            if (Character.toUpperCase(c1) != Character
                    .toUpperCase(c2)
                    && Character
                    .toLowerCase(c1) != Character
                    .toLowerCase(c2)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 功能: 合并各个字段<br>
     */
    public static String join(String separator, String... strings) {

        // A null array gives ""; null elements are appended as "null" by StringBuilder.
        if (strings == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (String str : strings) {
            sb.append(str);
            sb.append(separator);
        }

        // Drop the trailing separator
        if (strings.length > 0) {
            // e.g. join(",", "a", "b") builds "a,b," and cuts one char to "a,b"; String.valueOf
            // makes a null separator count as the four chars "null" that append wrote.
            sb.setLength(sb.length() - String.valueOf(separator).length());
        }

        return sb.toString();
    }

    /**
     * 为空转为空字符串
     */
    public static String nonNull(String str) {
        return nonNull(str, "");
    }

    /**
     * 为空转为指定字符串
     */
    public static String nonNull(String str, String newstr) {
        // TextUtils.isEmpty is true for null and "", so nonNull("", "x") returns "x".
        return TextUtils.isEmpty(str) ? newstr : str;
    }
}
