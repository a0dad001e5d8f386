/*
 * Treats a response as successful only when its parentCode is 0; input that is not a GsonResponse
 * throws ClassCastException.
 */
package com.tencent.qqmusicrecognition.bussiness.favorite

import com.tencent.qqmusicrecognition.common.GsonResponse
import io.reactivex.functions.Function

internal object SuccessPredicate : Function<Any, Boolean> {
    override fun apply(o: Any): Boolean {
        val response = o as GsonResponse
        return 0 == response.parentCode
    }
}
