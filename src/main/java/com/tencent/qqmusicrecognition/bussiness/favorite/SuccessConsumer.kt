/*
 * Forwards an upstream value to the outer emitter as success, cast to T without a runtime check.
 */
package com.tencent.qqmusicrecognition.bussiness.favorite

import com.tencent.qqmusicrecognition.common.GsonResponse
import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

class SuccessConsumer<T : GsonResponse>(private val emitter: SingleEmitter<T>) : Consumer<Any> {
    override fun accept(t: Any) {
        emitter.onSuccess(t as T)
    }
}
