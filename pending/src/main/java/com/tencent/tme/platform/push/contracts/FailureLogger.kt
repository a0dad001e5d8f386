/*
 * Logs the throwable as an error under PushManager's tag when push data handling fails.
 */
package com.tencent.tme.platform.push.contracts

import com.tencent.blackkey.common.log.Logger

import io.reactivex.functions.Consumer

internal object FailureLogger : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Logger.e(PushManager.TAG, error, "[handlePushData] failed")
    }
}
