/*
 * Defines two int constants set in a static block: MODE_OFF is 0, MODE_LIMIT is 9.
 */
package com.tencent.blackkey.platform;

public final class PlatformConstants {
    public static final int MODE_OFF;
            public static final int MODE_LIMIT;

    static {
        MODE_OFF = 0;
        MODE_LIMIT = MODE_OFF + 9;
    }
}
