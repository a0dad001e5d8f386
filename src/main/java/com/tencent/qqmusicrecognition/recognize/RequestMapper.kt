/*
 * Function that maps each feature ByteArray to the request Observable returned by
 * Recognizer.processAudio.
 */
package com.tencent.qqmusicrecognition.recognize

import io.reactivex.Observable
import io.reactivex.functions.Function
import com.tencent.qqmusicplayerprocess.network.CgiRequest

internal object RequestMapper : Function<ByteArray, Observable<CgiRequest>> {
    override fun apply(it: ByteArray): Observable<CgiRequest> =
        Recognizer.processAudio(it)
}
