package com.tencent.qqmusicrecognition.ext

import com.tencent.qqmusicrecognition.extensions.GlobalExceptionHandler
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs [block] on the main thread in a scope of its own; what it throws goes to [onError].
 */
fun launchOnMain(onError: (Throwable) -> Unit = {}, block: suspend CoroutineScope.() -> Unit): Job =
    CoroutineScope(SupervisorJob() + Dispatchers.Main + CoroutineExceptionHandler { _, t -> onError(t) })
        .launch(block = block)

/**
 * Runs [block] on the main thread after [delayMillis].
 */
fun launchOnMainDelay(delayMillis: Long, block: suspend CoroutineScope.() -> Unit): Job =
    launchOnMain {
        delay(delayMillis)
        block()
    }

/**
 * Runs [block] on the IO dispatcher and returns its result to the caller's context.
 */
suspend fun <T> withIO(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.IO, block)

/**
 * Runs [block] on the IO dispatcher in the global scope, outliving its caller; what it throws is logged.
 */
fun globalLaunch(block: suspend CoroutineScope.() -> Unit): Job =
    GlobalScope.launch(Dispatchers.IO + GlobalExceptionHandler(CoroutineExceptionHandler, null), block = block)

/**
 * As [withIO]; null when [block] fails.
 */
suspend fun <T> withIoOrNull(block: suspend CoroutineScope.() -> T): T? =
    try {
        withIO(block)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        null
    }

/**
 * Starts [block] in this scope; its result, or null when it fails (the failure does not cancel the scope).
 */
fun <T> CoroutineScope.asyncOrNull(block: suspend CoroutineScope.() -> T): Deferred<T?> =
    async {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            null
        }
    }
