package com.tencent.qqmusic.module.common.http.ssl;

import java.net.HttpURLConnection;

/**
 * Whether a connection skips certificate checks. No build of the app switches that on, so every
 * connection keeps the platform's checks.
 */
public final class TrustAllStrategy {
    private TrustAllStrategy() {
    }

    /** True when the connection was set up to trust every certificate (never). */
    public static boolean process(HttpURLConnection connection) {
        return false;
    }
}
