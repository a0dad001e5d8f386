/*
 * A shared RxJava completion callback for every push-data handler subscription; it only logs,
 * under the PushManager tag, that handling of a batch finished.
 */
package com.tencent.tme.platform.push.contracts;

import com.tencent.blackkey.common.log.Logger;

import io.reactivex.functions.Action;

final class PushDataCompletedAction implements Action {
    public static final PushDataCompletedAction instance = new PushDataCompletedAction();

    @Override
    public final void run() {
        Logger.Companion logger = Logger.Companion;
        logger.i("PushManager", "[handlePushData] completed");
    }
}
