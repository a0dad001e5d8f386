/*
 * A coroutine exception handler for the last-login check, which logs the failure and its stack
 * trace under the @@@LoginActivity tag.
 */
package com.tencent.qqmusicrecognition.extensions

import com.tencent.blackkey.common.log.Logger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Logs what the last-login check launched by DispatcherActivity throws.
 */
class CoroutineExceptionHandlerImpl(key: CoroutineContext.Key<*>, @Suppress("UNUSED_PARAMETER") unused: Any?) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    /**
     * The key argument is not used, because the element is always placed under
     * CoroutineExceptionHandler's key.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.e("@@@LoginActivity", "last login check failed", exception)
    }
}
