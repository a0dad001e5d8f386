/*
 * Two small helpers: an MD5 digest that returns an empty array instead of failing when the
 * algorithm is unavailable, and a close that swallows IOException.
 */
package com.milevio.core.util;

import java.io.Closeable;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class CryptoUtil {
    public static byte[] md5(byte[] data) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException unused) {
            messageDigest = null;
        }
        if (messageDigest != null) {
            byte[] digest = messageDigest.digest(data);
            return digest == null ? new byte[0] : digest;
        }
        return new byte[0];
    }

    public static boolean closeQuietly(Closeable closeable) {
        if (closeable == null) {
            // The result is false both for null and for a failed close, so callers cannot tell the
            // two apart.
            return false;
        }
        try {
            closeable.close();
            return true;
        } catch (IOException unused) {
            return false;
        }
    }
}
