package com.tencent.qqmusicrecognition.cgi

import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.cgi.request.MusicRequest
import com.tencent.qqmusiccommon.cgi.response.listener.TypedModuleCallback
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Sends one module request; a failed request or module ends in a [CgiException] with its code. */
suspend inline fun <reified T> requestModule(module: String, method: String, param: JsonRequest): T =
    suspendCancellableCoroutine { continuation ->
        MusicRequest.sendWith(
            MusicRequest.create(module, method, param).build(),
            object : TypedModuleCallback<T>(T::class.java) {
                override fun onSuccess(data: T) {
                    continuation.resume(data)
                }

                override fun onError(error: Int) {
                    continuation.resumeWithException(CgiException(error, "$module.$method failed"))
                }
            })
    }
