/*
 * Closes several resources in one call, in argument order; a failing close doesn't stop the rest
 * from closing.
 */
package com.tencent.blackkey.common.utils;

import java.io.Closeable;

public final class IoUtils2 {
    private IoUtils2() {
    }

    /**
     * Closes each non-null closeable, ignoring what close throws.
     */
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            try {
                // Catches Exception, not just IOException, so runtime failures are swallowed too.
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
