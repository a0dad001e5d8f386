package com.tencent.qqmusicrecognition.extensions

import kotlinx.coroutines.CancellableContinuation
import java.io.File
import java.net.URLConnection
import kotlin.coroutines.resume

/** Resumes the continuation unless it has already resumed or was cancelled. */
fun <T> CancellableContinuation<T>.resumeSafely(value: T) {
    if (isActive) {
        resume(value)
    }
}

/** A file whose name says it is a video. */
fun File.isVideoFile(): Boolean = isFile && URLConnection.guessContentTypeFromName(name)?.startsWith("video/") == true

/** A cloud recognition's error worth reporting: not the input's own fault (1000). */
fun Int.isRetryable(): Boolean = this != 1000
