/*
 * Holds one coroutine exception handler, which logs a failed init of the permission-granted phase
 * under the DispatcherHandler tag.
 */
package com.tencent.qqmusicrecognition.ext

import com.tencent.blackkey.common.log.Logger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

object CoroutineHandlers {
    /**
     * Logs what the init of the permission-granted phase throws.
     */
    class CoroutineErrorHandler5(key: CoroutineContext.Key<*>, @Suppress("UNUSED_PARAMETER") unused: Any?) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        /**
         * The key given to the constructor plays no part, because the element always sits under
         * CoroutineExceptionHandler's key and so replaces any handler already in the context.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.e("DispatcherHandler", "[handlePermissionGranted] init failed", exception)
        }
    }
}
