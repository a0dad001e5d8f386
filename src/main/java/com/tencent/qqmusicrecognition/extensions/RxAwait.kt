/*
 * Bridges an RxJava Single into a suspend call that returns its value or throws its error, and
 * disposes the subscription when the caller is cancelled.
 */
package com.tencent.qqmusicrecognition.extensions

import io.reactivex.Single
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Waits for the single's value; its error is thrown. */
suspend fun <T : Any> Single<T>.awaitOrException(): T = suspendCancellableCoroutine { cont ->
    val disposable = subscribe({ cont.resume(it) }, { cont.resumeWithException(it) })
    cont.invokeOnCancellation { disposable.dispose() }
}
