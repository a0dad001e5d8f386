/*
 * Turns the network layer's callback into a suspending call. requestModule builds the module
 * request, lets config adjust it, sends it with a callback typed to T, and resumes the caller with
 * the parsed data or a CgiException.
 */
package com.tencent.qqmusicrecognition.cgi

import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.cgi.request.MusicRequest
import com.tencent.qqmusiccommon.cgi.response.listener.TypedModuleCallback
import com.tencent.qqmusicplayerprocess.network.CgiRequest
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Sends one module request, after [config] has run on it; a failed request or module ends in a
 * [CgiException] with its code.
 */
suspend inline fun <reified T> requestModule(module: String, method: String, param: JsonRequest, noinline config: ((CgiRequest) -> Unit)? = null): T =
    suspendCancellableCoroutine { continuation ->
        MusicRequest.sendWith(
            MusicRequest.create(module, method, param).build().also { config?.invoke(it) },
            object : TypedModuleCallback<T>(T::class.java) {
                // Gets the answer already parsed by TypedModuleCallback as T. The reified T is the
                // reason the function is inline.
                override fun onSuccess(data: T) {
                    continuation.resume(data)
                }

                override fun onError(error: Int) {
                    // The layer's error code becomes CgiException.code. Under suspendRequest's
                    // runCatching this turns into a failed Result.
                    continuation.resumeWithException(CgiException(error, "$module.$method failed"))
                }
            })
    }
