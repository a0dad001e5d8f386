/*
 * Classifies host strings as IPv4 or IPv6 literals through the shared IPValidator instance, and
 * adds or strips the square brackets that an IPv6 host carries inside a URL. isIPv6 strips
 * brackets before validating, so a bracketed host is checked on its bare form. formatIPv6Bracket
 * wraps a host only when the validator accepts it as IPv6.
 */
package com.tencent.qqmusic.module.common.url;

import android.text.TextUtils;

import com.tencent.qqmusic.module.common.network.ip.IPValidator;

public class HostUtil {
    public static boolean isIP(String host) {
        return isIPv4(host) || isIPv6(host);
    }

    public static boolean isIPv4(String host) {
        return !TextUtils.isEmpty(host) && IPValidator.getInstance().isValidIPv4(host);
    }

    public static boolean isIPv6(String host) {
        return !TextUtils.isEmpty(host) && IPValidator.getInstance().isValidIPv6(removeIPv6Bracket(host));
    }

    public static String removeIPv6Bracket(String host) {
        String finalUrl = host;
        if (TextUtils.isEmpty(finalUrl)) {
            return finalUrl;
        }

        // length > 2 leaves "[]" (length 2) as it is; "[fe80::1]" becomes "fe80::1".
        if (finalUrl.length() > 2 &&
                finalUrl.startsWith("[") &&
                finalUrl.endsWith("]")) {
            finalUrl = finalUrl.substring(1, finalUrl.length() - 1);
        }
        return finalUrl;
    }

    public static String formatIPv6Bracket(String host) {
        String finalHost = host;
        // Null or empty input is returned unchanged, before the validator is called.
        if (TextUtils.isEmpty(finalHost)) {
            return finalHost;
        }

        boolean isValidIPv6 = IPValidator.getInstance().isValidIPv6(finalHost);
        if (isValidIPv6) {
            finalHost = "[" + finalHost + "]";
        }
        return finalHost;
    }
}
