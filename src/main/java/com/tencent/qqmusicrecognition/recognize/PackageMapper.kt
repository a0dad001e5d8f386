/*
 * Function that maps each AudioPackage to the Observable that Recognizer.processAudioPackage
 * returns for it.
 */
package com.tencent.qqmusicrecognition.recognize

import io.reactivex.Observable
import io.reactivex.functions.Function

internal object PackageMapper : Function<AudioPackage, Observable<Unit>> {
    override fun apply(it: AudioPackage): Observable<Unit> = Recognizer.processAudioPackage(it)
}
