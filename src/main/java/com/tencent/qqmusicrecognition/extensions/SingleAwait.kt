package com.tencent.qqmusicrecognition.extensions

import io.reactivex.Single
import kotlinx.coroutines.rx2.await

/**
 * Suspends until the [Single] gives its value; its error is thrown to the caller.
 */
suspend fun <T> Single<T>.awaitSingle(): T = await()
