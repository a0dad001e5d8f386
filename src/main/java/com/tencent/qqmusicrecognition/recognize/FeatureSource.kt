/*
 * Function that maps each Unit signal to the Observable returned by
 * Recognizer.createProcessObservable().
 */
package com.tencent.qqmusicrecognition.recognize

import io.reactivex.Observable
import io.reactivex.functions.Function

internal object FeatureSource : Function<Unit, Observable<ByteArray>> {
    override fun apply(it: Unit): Observable<ByteArray> = Recognizer.createProcessObservable()
}
