/*
 * A coroutine exception handler for the clipboard check, which logs the failure and its stack
 * trace under the CheckClipboardCallback tag.
 */
package com.tencent.qqmusicrecognition.extensions

import com.tencent.blackkey.common.log.Logger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Logs what the clipboard check on an activity's resume throws.
 */
class ClipboardCheckExceptionHandler(key: CoroutineContext.Key<*>, @Suppress("UNUSED_PARAMETER") unused: Any?) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    /**
     * The constructor's key is not used, because the element always registers under
     * CoroutineExceptionHandler's key.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.e("CheckClipboardCallback", "clipboard check failed", exception)
    }
}
