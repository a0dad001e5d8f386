package com.tencent.blackkey.backend.frameworks.file.crypto;

import android.text.TextUtils;

import java.io.File;

/**
 * Checks on song files that lie on the device.
 */
public final class LocalFileChecker {
    /**
     * The extension of an encrypted song file.
     */
    private static final String SPECIAL_EXTENSION = ".efe";

    private LocalFileChecker() {
    }

    /**
     * An encrypted song file, which only the decrypting data source plays.
     */
    public static boolean isSpecialFile(String path) {
        return !TextUtils.isEmpty(path) && path.toLowerCase().endsWith(SPECIAL_EXTENSION);
    }

    /**
     * Whether the file at path carries song-switch flags: only an encrypted file holds the content
     * the flags grant, a plain one holds none of them.
     */
    public static boolean hasFlags(String path, int flags) {
        return flags != 0 && isSpecialFile(path) && new File(path).isFile();
    }
}
