/*
 * Forwards each value it accepts to the wrapped Single emitter as its success result; T is limited
 * to GsonResponse subtypes.
 */
package com.tencent.qqmusicrecognition.bussiness.listen.data

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer
import com.tencent.qqmusicrecognition.common.GsonResponse

class RxResultConsumer<T : GsonResponse>(private val emitter: SingleEmitter<T>) : Consumer<T> {

    override fun accept(t: T) {
        emitter.onSuccess(t)
    }
}
