/*
 * A shared RxJava error callback for push-data handler subscriptions; it casts the received value
 * to Throwable and logs it, under the PushManager tag, as a failed handling.
 */
package com.tencent.tme.platform.push.contracts;

import com.tencent.blackkey.common.log.Logger;

import io.reactivex.functions.Consumer;

final class PushDataErrorConsumer<T> implements Consumer {
    public static final PushDataErrorConsumer instance = new PushDataErrorConsumer<>();

    @Override
    public final void accept(Object it) {
        Logger.Companion logger = Logger.Companion;
        logger.error("PushManager", (Throwable)it, "[handlePushData] failed");
    }
}
