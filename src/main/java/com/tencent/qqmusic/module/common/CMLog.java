package com.tencent.qqmusic.module.common;

import com.tencent.blackkey.common.log.Logger;

/**
 * The common module's log: the app's one Logger.
 */
public final class CMLog {
    public static final Logger.Companion p = Logger.INSTANCE;

    private CMLog() {
    }
}
