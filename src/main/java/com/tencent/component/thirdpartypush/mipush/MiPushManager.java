/*
 * Adapts the Xiaomi SDK logger interface to LogUtil: every message is logged at info level under
 * the fixed tag MiPush:SDK, prefixed with a caller-set tag.
 */
package com.tencent.component.thirdpartypush.mipush;

import com.tencent.component.thirdpartypush.device.LogUtil;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public final class MiPushManager {
    public static class MiLogger implements LoggerInterface {
        private static final String TAG = "MiPush:SDK";
        private String tag;

        public void setTag(String tag) {
            this.tag = tag;
        }

        @Override
        public void log(String content) {
            log(content, null);
        }

        @Override
        public void log(String content, Throwable throwable) {
            // Until setTag is called, the prefix prints as 'null'.
            LogUtil.i(TAG, String.format("%s >>> %s", tag, content), throwable);
        }
    }
}
