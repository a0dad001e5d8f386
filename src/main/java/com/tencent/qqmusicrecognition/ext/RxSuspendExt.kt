package com.tencent.qqmusicrecognition.ext

import io.reactivex.Single
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Waits for the [Single]'s value; its error is thrown to the caller.
 */
suspend fun <T : Any> Single<T>.suspendForResult(): T = suspendCancellableCoroutine { continuation ->
    val disposable: Disposable = subscribe(
        { continuation.resume(it) },
        { continuation.resumeWithException(it) }
    )
    continuation.invokeOnCancellation { disposable.dispose() }
}

/**
 * Waits for the [Single]'s value, or null when it fails.
 */
suspend fun <T : Any> Single<T>.suspendOnSuccess(): T? = try {
    suspendForResult()
} catch (e: Exception) {
    if (e is kotlinx.coroutines.CancellationException) throw e
    null
}
