/*
 * Checks the builder's module, method and map before any work, then subscribes a Single built on
 * FavoriteRequestEmitter. Its result and error go to the outer emitter through the two consumers.
 * The inner subscription is registered as the emitter's disposable, so disposing the outer Single
 * also disposes the inner one.
 */
package com.tencent.qqmusicrecognition.bussiness.favorite

import com.tencent.qqmusicrecognition.cgi.Cgi
import com.tencent.qqmusicrecognition.common.GsonResponse
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class SingleRequestOnSubscribe<T : GsonResponse>(private val builder: Cgi.Builder) :
        SingleOnSubscribe<T> {
    override fun subscribe(emitter: SingleEmitter<T>) {
        // Validation runs before the inner Single is created, so a failing check stops any request
        // from being built.
        Cgi.Builder.validate(builder.module, builder.method, builder.map)
        emitter.setDisposable(Single.create(FavoriteRequestEmitter<T>(builder))
            .subscribe(FavoriteRequestSuccessConsumer(emitter), FavoriteRequestErrorConsumer(emitter)))
    }

}
