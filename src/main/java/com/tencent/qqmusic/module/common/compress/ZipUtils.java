/*
 * Compresses a byte array to gzip entirely in memory.
 */
package com.tencent.qqmusic.module.common.compress;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public final class ZipUtils {
    private ZipUtils() {
    }

    /** The bytes gzip-compressed; null when compression fails. */
    public static byte[] gZip(byte[] data) {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The gzip trailer is written when the stream closes, so the bytes are read only after the
        // try block ends.
        try (GZIPOutputStream gzip = new GZIPOutputStream(bos)) {
            gzip.write(data);
        } catch (IOException e) {
            return null;
        }
        return bos.toByteArray();
    }
}
