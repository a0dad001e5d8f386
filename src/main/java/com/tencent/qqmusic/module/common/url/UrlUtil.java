/*
 * String helpers for URLs and paths. They append a query parameter, ensure a trailing file
 * separator, and extract the host of an http or https URL. Host extraction first tries a lazily
 * compiled regex and then falls back to java.net.URL.
 */
package com.tencent.qqmusic.module.common.url;

import android.text.TextUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtil {
    public static String appendParam(String oriUrl, String key, String value) {
        String finalUrl = oriUrl;
        if (TextUtils.isEmpty(finalUrl)) {
            return finalUrl;
        }

        if (oriUrl.contains(key)) {
            return finalUrl;
        }

        String separator;
        if (finalUrl.indexOf("?") > 0) {
            separator = "&";
        } else {
            separator = "?";
        }

        finalUrl += separator + key + "=" + value;
        return finalUrl;
    }

    public static String appendSeparator(String path) {
        String newPath = path;
        String separator = "";
        // path must be non-null; "a/b" becomes "a/b/" where the separator is "/", and an already
        // terminated path is kept.
        if (!newPath.endsWith(File.separator)) {
            separator = File.separator;
        }

        newPath += separator;
        return newPath;
    }

    private static Pattern sDomainPattern;

    public static String getDomain(String url) {
        if (sDomainPattern == null) {
            sDomainPattern = Pattern.compile(DOMAIN_PATTERN);
        }

        // url must be non-null; the regex sees the trimmed text, but the fallback parses the
        // original url.
        String urlTemp = url.trim();
        Matcher matcher = sDomainPattern.matcher(urlTemp);
        String domain = "";
        if (matcher.find()) {
            domain = matcher.group(1);
        }
        // On MalformedURLException the result stays "" and is never null.
        if (TextUtils.isEmpty(domain)) {
            try {
                domain = new URL(url).getHost();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return domain;
    }

    /**
     * Group 1 needs at least one dot-separated label after the first and stops at a port colon or
     * a path slash.
     */
    private static final String DOMAIN_PATTERN = "http[s]?://([A-z0-9-]+(\\.[A-z0-9-]+)+)";
}
