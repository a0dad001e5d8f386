package com.tencent.qqmusic.module.common.network.ip;

public final class IpUtil {
    private IpUtil() {
    }

    /** An IPv4 address in the platform's little-endian int form as dotted text. */
    public static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
