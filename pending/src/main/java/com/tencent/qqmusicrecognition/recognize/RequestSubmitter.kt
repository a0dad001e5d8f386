package com.tencent.qqmusicrecognition.recognize

import io.reactivex.functions.Consumer
import lib.music.network.request.NetworkRequest

/**
 * Hands each emitted request to accessSend, once per request.
 */
internal object RequestSubmitter : Consumer<NetworkRequest> {
    override fun accept(it: NetworkRequest) = Recognizer.instance.accessSend(it)
}
