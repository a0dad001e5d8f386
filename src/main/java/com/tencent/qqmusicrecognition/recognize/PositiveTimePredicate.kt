/*
 * Passes a Long only when it is above zero, so 0 and negative values fail.
 */
package com.tencent.qqmusicrecognition.recognize

import io.reactivex.functions.Predicate

internal object PositiveTimePredicate : Predicate<Long> {
    override fun test(time: Long) = time > 0
}
