package com.milevio.core.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

public final class EncodingUtil {
    public static String encode(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return "5EUk9J" + Base64.encodeToString(str.getBytes(), 0);
    }

    public static String decode(String str) {
        if (TextUtils.isEmpty(str) || !str.startsWith("5EUk9J")) {
            return "";
        }
        byte[] bArr = null;
        try {
            bArr = Base64.decode(str.replaceFirst("5EUk9J", ""), 0);
        } catch (Exception e) {
            Log.e("EncryptionUtil", "[statistic-sdk] decrypt failed " + e.getMessage());
        }
        return bArr == null ? "" : new String(bArr);
    }
}
