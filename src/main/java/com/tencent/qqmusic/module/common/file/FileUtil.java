/*
 * readToStr copies a file into memory in 1 KB chunks, decodes it as UTF-8, and relies on
 * closeDataObject to close the stream on every path.
 */
package com.tencent.qqmusic.module.common.file;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

public final class FileUtil {
    private FileUtil() {
    }

    /** Closes quietly; null is ignored. */
    public static void closeDataObject(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The file's text (UTF-8), or null when it can't be read. */
    public static String readToStr(String path) {
        File file = new File(path);
        // Directories and missing paths return null before anything is opened.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            // read returns -1 at the end of the file, which stops the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            // Runs on success and failure alike; an error while closing is swallowed so it never
            // replaces the result.
            closeDataObject(in);
        }
    }
}
