/*
 * Accepts a string only when it parses as a URL with the http or https scheme and a non-empty
 * host. Empty input, other schemes and text that does not parse all give false.
 */
package com.tencent.qqmusic.qzdownloader.downloader.common;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;

public final class UrlUtils {
    private UrlUtils() {
    }

    /** An http or https URL with a host. */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            URL u = new URL(url);
            return ("http".equals(u.getProtocol()) || "https".equals(u.getProtocol())) && !TextUtils.isEmpty(u.getHost());
        } catch (MalformedURLException e) {
            return false;
        }
    }
}
