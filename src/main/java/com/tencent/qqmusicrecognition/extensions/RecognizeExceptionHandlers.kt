/*
 * Coroutine exception handlers for recognition work. Four of them log a failure under a fixed tag
 * and message, one hands it to a caller's function, and one drops it. Each sits under
 * CoroutineExceptionHandler's key, so adding one to a context replaces whatever handler was there,
 * whatever key its constructor is given.
 */
package com.tencent.qqmusicrecognition.extensions

import com.tencent.blackkey.common.log.Logger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Logs what a recognition callback's result notification throws.
 */
class NotifyResultsExceptionHandler(key: CoroutineContext.Key<*>, @Suppress("UNUSED_PARAMETER") unused: Any?) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    /**
     * Only the fixed message tells this failure apart from the error notification's, since both
     * use the RecognizeManager tag.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.e("RecognizeManager", "[notifyResults] callback failed", exception)
    }
}

/**
 * Logs what a recognition callback's error notification throws.
 */
class NotifyErrorExceptionHandler(key: CoroutineContext.Key<*>, @Suppress("UNUSED_PARAMETER") unused: Any?) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    /**
     * It matches the results handler except for the notifyError message, which keeps the two
     * callbacks' failures distinct in the log.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.e("RecognizeManager", "[notifyError] callback failed", exception)
    }
}

/**
 * Logs what the recognition's development error report throws.
 */
class ReportErrorExceptionHandler(key: CoroutineContext.Key<*>, @Suppress("UNUSED_PARAMETER") unused: Any?) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    /**
     * This handler shares the RecognizeTrack tag with the success report's handler, and the
     * message names which report failed.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.e("RecognizeTrack", "[recognizeReportErrorForDevelop] report failed", exception)
    }
}

/**
 * Logs what the recognition's development success report throws.
 */
class ReportSuccessExceptionHandler(key: CoroutineContext.Key<*>, @Suppress("UNUSED_PARAMETER") unused: Any?) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    /**
     * It logs the success report's failure with its stack trace, and the message is what sets it
     * apart from the error report's entry.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.e("RecognizeTrack", "[recognizeReportSuccessForDevelop] report failed", exception)
    }
}

/**
 * Hands what a coroutine throws to [log].
 */
class LoggingExceptionHandler(private val log: (Throwable) -> Unit) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    /**
     * Anything that [log] throws itself is not caught here and escapes this handler.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        log(exception)
    }
}

/**
 * Drops what a coroutine throws.
 */
class SilentExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    /**
     * The body is empty, so the exception is neither logged nor rethrown here.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
    }
}
