package com.sina.weibo.sdk.utils;

import java.util.UUID;

/* Stand-in for the Weibo SDK (not served): the members the app calls; no Weibo app answers here. */
public final class Utility {
    private Utility() {
    }

    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
