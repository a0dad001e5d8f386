/*
 * A coroutine exception handler that passes each exception it is given to a caller-supplied
 * function, stored in the context under whatever key the caller provides.
 */
package com.tencent.qqmusicrecognition.ext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** Hands what a coroutine throws to [handler]. */
class CoroutineErrorHandler(
    key: CoroutineContext.Key<*>,
    private val handler: (Throwable) -> Unit
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        handler(exception)
    }
}
