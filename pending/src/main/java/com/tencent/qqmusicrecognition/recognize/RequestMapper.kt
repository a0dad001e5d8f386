package com.tencent.qqmusicrecognition.recognize

import io.reactivex.Observable
import io.reactivex.functions.Function
import lib.music.network.request.NetworkRequest

/**
 * Maps feature bytes through accessProcessAudio to a request observable.
 */
internal object RequestMapper : Function<ByteArray, Observable<NetworkRequest>> {
    override fun apply(it: ByteArray): Observable<NetworkRequest> =
        Recognizer.instance.accessProcessAudio(it)
}
