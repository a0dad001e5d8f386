/*
 * Streams a file through an MD5 digest in 8 KB chunks and returns the digest as hex text, so large
 * files are hashed without being loaded whole.
 */
package com.tencent.aisee.proguard;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileMd5Util {

    /**
     * @return the lower-case hex MD5 of the file, or null when it cannot be read
     */
    public static String md5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at end of file. Only the count actually read is fed in, because the
            // last chunk is usually shorter than the buffer.
            while ((count = in.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff keeps negative bytes positive, so a byte of 0xAB prints as ab.
                // The 16 digest bytes give 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure returns null, including a missing or null file and an unavailable MD5
            // algorithm.
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
