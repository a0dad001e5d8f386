package com.tencent.qqmusicrecognition.bussiness.favorite

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

/**
 * Passes an upstream failure to the outer emitter; a non-Throwable value throws ClassCastException
 * instead.
 */
class ErrorConsumer<T>(private val emitter: SingleEmitter<T>) : Consumer<Any> {
    override fun accept(t: Any) {
        emitter.onError(t as Throwable)
    }
}
