/*
 * Validates the builder's module, method and map, then runs RxRequestEmitter as an inner Single
 * and relays its result through SuccessConsumer and ErrorConsumer.
 */
package com.tencent.qqmusicrecognition.bussiness.favorite

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.Single
import com.tencent.qqmusicrecognition.cgi.Cgi
import com.tencent.qqmusicrecognition.common.GsonResponse

internal class RxRequestSingle(
    private val bui : Cgi.Builder
) :
    SingleOnSubscribe<GsonResponse> {
    override fun subscribe(emitter: SingleEmitter<GsonResponse>) {
        Cgi.Builder.validate(bui.module, bui.method, bui.map)
        // setDisposable ties the inner subscription to this emitter, so disposing the outer Single
        // also disposes the inner one.
        emitter.setDisposable(Single.create(RxRequestEmitter(bui)).subscribe(SuccessConsumer(emitter), ErrorConsumer(emitter)))
    }

}
