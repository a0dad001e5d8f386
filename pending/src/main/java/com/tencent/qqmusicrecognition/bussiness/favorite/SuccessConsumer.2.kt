package com.tencent.qqmusicrecognition.bussiness.favorite

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer
import com.tencent.qqmusicrecognition.common.GsonResponse

/**
 * Relays an inner Single's success into another Single's emitter.
 */
class SuccessConsumer(private val emitter: SingleEmitter<GsonResponse>) :
    Consumer<GsonResponse> {
    override fun accept(response: GsonResponse) {
        return emitter.onSuccess(response)
    }
}
