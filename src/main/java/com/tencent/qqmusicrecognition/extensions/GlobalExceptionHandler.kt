/*
 * A coroutine exception handler that globalLaunch adds to its context, so failures of global-scope
 * coroutines are logged under the GlobalLaunch tag.
 */
package com.tencent.qqmusicrecognition.extensions

import com.tencent.blackkey.common.log.Logger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Logs what a coroutine launched in the global scope throws.
 */
class GlobalExceptionHandler(key: CoroutineContext.Key<*>, @Suppress("UNUSED_PARAMETER") unused: Any?) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    /**
     * Because of the fixed key, this handler replaces any other handler in that context.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.e("GlobalLaunch", "global coroutine failed", exception)
    }
}
