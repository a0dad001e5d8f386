/*
 * Makes sure the SDK is ready: a nonzero rType triggers rSdk.init(modelPath), then 0 completes and
 * any other result errors with code 100, carrying that result.
 */
package com.tencent.qqmusicrecognition.recognize

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal object CompletionSubscriber : ObservableOnSubscribe<Unit> {
    override fun subscribe(emitter: ObservableEmitter<Unit>) = with(Recognizer) {
        if (Recognizer.rType != 0) {
            rType = rSdk.init(modelPath)
        }

        if (Recognizer.rType == 0) {
            emitter.onComplete()
        } else {
            emitter.onError(RecognizeException(100, rType, ""))
        }
    }
}
