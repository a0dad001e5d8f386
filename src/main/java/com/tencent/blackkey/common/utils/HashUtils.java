/*
 * Digests the text's UTF-8 bytes with MessageDigest's MD5 and converts the 16 result bytes to hex
 * through MD5Util; HashExt's String.toMD5 calls this.
 */
package com.tencent.blackkey.common.utils;

import com.tencent.qqmusic.module.common.file.MD5Util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {
    private HashUtils() {
    }

    /**
     * The lower-case hex MD5 of the string's UTF-8 bytes.
     */
    public static String toMD5(String text) {
        try {
            return MD5Util.convertByteArrayToHexString(
                    MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so a missing one is unexpected.
            throw new IllegalStateException(e);
        }
    }
}
