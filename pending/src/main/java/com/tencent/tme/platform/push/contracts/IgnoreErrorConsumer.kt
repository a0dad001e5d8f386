/*
 * Swallows any throwable passed to it without logging or rethrowing.
 */
package com.tencent.tme.platform.push.contracts

import io.reactivex.functions.Consumer

internal object IgnoreErrorConsumer : Consumer<Throwable> {
    // 忽略登录状态流的错误
    override fun accept(error: Throwable) {
    }
}
