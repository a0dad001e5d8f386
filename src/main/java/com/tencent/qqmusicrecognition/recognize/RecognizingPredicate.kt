/*
 * Passes each Unit signal only while Recognizer.isSendPoint() returns true.
 */
package com.tencent.qqmusicrecognition.recognize

import io.reactivex.functions.Predicate

internal object RecognizingPredicate : Predicate<Unit> {
    override fun test(it: Unit) = Recognizer.isSendPoint()
}
