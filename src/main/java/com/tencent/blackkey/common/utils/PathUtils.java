package com.tencent.blackkey.common.utils;

import java.io.File;

/**
 * File path helpers.
 */
public final class PathUtils {
    private PathUtils() {
    }

    /**
     * Joins the parts with one separator between each two, whatever separators they already end or
     * start with.
     */
    public static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            if (sb.length() == 0) {
                sb.append(part);
                continue;
            }
            boolean endsWith = sb.charAt(sb.length() - 1) == File.separatorChar;
            boolean startsWith = part.charAt(0) == File.separatorChar;
            if (endsWith && startsWith) {
                sb.append(part, 1, part.length());
            } else if (endsWith || startsWith) {
                sb.append(part);
            } else {
                sb.append(File.separatorChar).append(part);
            }
        }
        return sb.toString();
    }
}
