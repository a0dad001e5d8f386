/*
 * Stateless singleton that tests text against precompiled IPv4 and IPv6 patterns; a null input is
 * never valid.
 */
package com.tencent.qqmusic.module.common.network.ip;

import java.util.regex.Pattern;

public final class IPValidator {
    private static final IPValidator INSTANCE = new IPValidator();
    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    private static final Pattern IPV6_STD = Pattern.compile("^(?:[0-9a-fA-F]{1,4}:){7}[0-9a-fA-F]{1,4}$");
    /**
     * Accepts a single :: with hex groups of one to four digits on either side, such as fe80::1 or
     * a bare ::.
     */
    private static final Pattern IPV6_COMPRESSED = Pattern.compile(
            "^((?:[0-9A-Fa-f]{1,4}(?::[0-9A-Fa-f]{1,4})*)?)::((?:[0-9A-Fa-f]{1,4}(?::[0-9A-Fa-f]{1,4})*)?)$");

    public static IPValidator getInstance() {
        return INSTANCE;
    }

    public boolean isValidIPv4(String ip) {
        return ip != null && IPV4.matcher(ip).matches();
    }

    public boolean isValidIPv6(String ip) {
        return ip != null && (IPV6_STD.matcher(ip).matches() || IPV6_COMPRESSED.matcher(ip).matches());
    }

    public boolean isValid(String ip) {
        return isValidIPv4(ip) || isValidIPv6(ip);
    }
}
