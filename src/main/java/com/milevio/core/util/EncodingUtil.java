/*
 * Wraps text as a fixed marker prefix followed by Base64 of its bytes in the platform charset, and
 * reverses that wrapping. decode returns "" for empty input, input without the prefix, or
 * undecodable Base64, so callers see these cases the same as an empty stored value.
 */
package com.milevio.core.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

public final class EncodingUtil {
    public static String encode(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return "5EUk9J" + Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
    }

    public static String decode(String text) {
        if (TextUtils.isEmpty(text) || !text.startsWith("5EUk9J")) {
            return "";
        }
        byte[] bytes = null;
        try {
            bytes = Base64.decode(text.replaceFirst("5EUk9J", ""), Base64.DEFAULT);
        } catch (Exception e) {
            Log.e("EncryptionUtil", "[statistic-sdk] decrypt failed " + e.getMessage());
        }
        return bytes == null ? "" : new String(bytes);
    }
}
