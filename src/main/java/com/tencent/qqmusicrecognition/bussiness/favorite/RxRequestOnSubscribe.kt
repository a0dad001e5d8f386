/*
 * Validates the builder, then subscribes CgiRequestEmitter and forwards its outcome to the outer
 * emitter through SuccessConsumer and ErrorConsumer. The inner Disposable is handed to the
 * emitter, so disposing the outer Single also disposes the inner request.
 */
package com.tencent.qqmusicrecognition.bussiness.favorite

import com.tencent.qqmusicrecognition.cgi.Cgi
import com.tencent.qqmusicrecognition.common.GsonResponse
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class RxRequestOnSubscribe<T : GsonResponse>(private val builder: Cgi.Builder) :
        SingleOnSubscribe<T> {
    override fun subscribe(emitter: SingleEmitter<T>) {
        // Invalid module, method or map fail here, before any request is built.
        Cgi.Builder.validate(builder.module, builder.method, builder.map)
        emitter.setDisposable(Single.create(CgiRequestEmitter<T>(builder))
            .subscribe(SuccessConsumer(emitter), ErrorConsumer(emitter)))
    }

}
