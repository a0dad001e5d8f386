package com.tencent.qqmusicrecognition.bussiness.favorite

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer
import com.tencent.qqmusicrecognition.common.GsonResponse

/**
 * Relays any inner error, CgiException included, to the outer emitter unchanged.
 */
class ErrorConsumer(private val emitter: SingleEmitter<GsonResponse>) :
    Consumer<Throwable> {

    override fun accept(error: Throwable) {
        return emitter.onError(error)
    }
}
