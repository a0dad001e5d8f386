package com.tencent.blackkey.common.utils;

import java.io.File;

/** Sizes on disk. */
public final class FileSizeUtils {
    private FileSizeUtils() {
    }

    /** The bytes of the file, or of everything in the folder; 0 when there is nothing. */
    public static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0L;
        }
        long size = 0L;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
