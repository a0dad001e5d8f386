/*
 * Logs an info line under PushManager's tag when push data handling completes.
 */
package com.tencent.tme.platform.push.contracts

import com.tencent.blackkey.common.log.Logger

import io.reactivex.functions.Action

internal object CompletionLogger : Action {
    override fun run() {
        Logger.i(PushManager.TAG, "[handlePushData] completed")
    }
}
