package com.tencent.qqmusic.module.common.deviceinfo;

import java.util.UUID;

public final class NetworkIdHelper {
    private NetworkIdHelper() {
    }

    /** A fresh id for the network just connected. */
    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
