/*
 * Bridges an RxJava error Consumer to a Single: every Throwable it accepts fails the wrapped
 * emitter.
 */
package com.tencent.qqmusicrecognition.bussiness.listen.data

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

class RxErrorConsumer<T>(private val emitter: SingleEmitter<T>) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        emitter.onError(t)
    }
}
