package com.tencent.blackkey.common.utils;

import java.io.File;

/**
 * File path helpers.
 */
public final class PathUtils {
    private PathUtils() {
    }

    /** The child path under the parent, with one separator between them. */
    public static String join(String parent, String child) {
        return new File(parent, child).getPath();
    }
}
