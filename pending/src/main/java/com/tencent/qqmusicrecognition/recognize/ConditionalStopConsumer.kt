package com.tencent.qqmusicrecognition.recognize

import io.reactivex.functions.Consumer
import lib.music.network.request.NetworkRequest

internal object ConditionalStopConsumer : Consumer<NetworkRequest> {
    /**
     * Stops recognition after a send only when accessIsSendOver is true; otherwise does nothing.
     */
    override fun accept(it: NetworkRequest) = when {
        Recognizer.instance.accessIsSendOver() -> Recognizer.instance.stopRecognize()
        else -> Unit
    }
}
