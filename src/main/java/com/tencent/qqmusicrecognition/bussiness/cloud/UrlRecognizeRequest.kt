/*
 * Resolves the first link found in a piece of text into a real URL through a server module call.
 * params builds the request fields: the current time in seconds, the first URL extracted from
 * content, and an MD5 sign of that time with a fixed suffix. start copies those fields into a
 * JsonRequest by value type, sends it as a module request addressed by entry(), and suspends until
 * RequestCallback resumes it. The callback finds the same module by entry(), parses its data into
 * UrlRespJson, and either returns it or throws CgiException.
 */
package com.tencent.qqmusicrecognition.bussiness.cloud

import com.google.gson.JsonElement
import com.tencent.blackkey.common.utils.toMD5
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.cgi.request.MusicRequest
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.cgi.response.listener.BaseModuleRespListener
import com.tencent.qqmusiccommon.util.parser.JsonHelper
import com.tencent.qqmusicrecognition.cgi.BaseCgiRequest
import com.tencent.qqmusicrecognition.cgi.CgiException
import com.tencent.qqmusicrecognition.extensions.ContentCodec
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * content is the raw user text, and only the first URL found in it is sent.
 */
class UrlRecognizeRequest(
    private val content: String
) : BaseCgiRequest<UrlRespJson>() {

    /**
     * The callback reuses this module and method pair to find its own module in the response.
     */
    override fun entry(): Pair<String, String> = "music.explore.exploreserver" to "GetRealUrl"

    override fun params(): Map<String, Any> {
        // The value is in seconds, and the same value feeds both "timestamp" and the sign, so the
        // two match.
        val timestamp = System.currentTimeMillis() / 1000
        // first() throws NoSuchElementException when no URL is found. params() runs inside start's
        // suspendCoroutine block, so that exception leaves start() before any request is sent.
        val text = ContentCodec.extractUrls(content).first()
        Logger.i(TAG, "[content2Url] http url $text")

        // The sign is the MD5 of the timestamp digits with the suffix appended, so timestamp 100
        // hashes a string that begins "100".
        return mapOf(
            "timestamp" to timestamp,
            "text" to text,
            "sign" to "${timestamp}YOUR_SIGN_SALT".toMD5()
        )
    }

    // Request failures are thrown as CgiException; a successful response is unwrapped from its Result.
    @Suppress("UNCHECKED_CAST")
    suspend fun start(): UrlRespJson? {
        return suspendCoroutine<Result<UrlRespJson>> { continuation ->
            val callback = RequestCallback(continuation, this)
            val request = JsonRequest()
            // Values of any type not matched below are dropped without error.
            for ((key, value) in params()) {
                when (value) {
                    is Long -> request.putLong(key, value)
                    is String -> request.putString(key, value)
                    is Int -> request.putInt(key, value)
                    is Boolean -> request.content.addProperty(key, value)
                    is List<*> -> {
                        // Empty lists are skipped, and a list's element type is judged from its
                        // first element only, so a list that starts with any other type is also
                        // skipped.
                        if (value.isNotEmpty()) {
                            when (value.first()) {
                                is String -> request.putStringList(key, value as List<String>)
                                is Int -> request.putIntList(key, value as List<Int>)
                                is Long -> request.putLongList(key, value as List<Long>)
                            }
                        }
                    }
                    is JsonElement -> request.putElement(key, value)
                }
            }
            // send returns without waiting, and the coroutine stays suspended until the callback
            // resumes it.
            MusicRequest.send(
                MusicRequest.createModuleRequest(entry().first, entry().second, request).build(),
                callback
            )
        }.getOrNull()
    }

    companion object {
        const val TAG = "UrlRecognizeRequest"
    }

    class RequestCallback(
        private val cont: Continuation<Result<UrlRespJson>>,
        private val request: UrlRecognizeRequest
    ) : BaseModuleRespListener() {
        override fun onResponse(resp: ModuleResp?) {
            if (resp == null) {
                Logger.e("BaseCgiRequest", "[request] onSuccess, response is null")
                cont.resumeWithException(CgiException(-1, "response is null"))
                return
            }

            try {
                // The module is looked up with the same pair that addressed the request.
                val item = resp.getModule(request.entry().first, request.entry().second)
                // When the module or its data is missing, the error carries the module's code if
                // there is one, or -1 otherwise.
                val moduleResp = item?.data ?: run {
                    Logger.e("BaseCgiRequest", "[onSuccess] module item request error")
                    cont.resumeWithException(CgiException(item?.code ?: -1, "module item request error"))
                    return
                }
                val code = item.code
                val result = JsonHelper.fromJsonElement(moduleResp, UrlRespJson::class.java)
                // data and parentCode are set before the null check, and the safe calls skip them
                // when parsing yields null.
                result?.data = moduleResp
                result?.parentCode = code
                if (result == null) {
                    cont.resumeWithException(CgiException(-1, "null json"))
                    return
                }
                // Only code 1000 becomes an error, so 0 and every other code hand the parsed
                // result back with parentCode set.
                when (code) {
                    0 -> {
                        Logger.i("BaseCgiRequest", "[onSuccess] data $moduleResp")
                        cont.resume(Result.success(result))
                    }
                    1000 -> {
                        cont.resumeWithException(CgiException(code, "openid_not_login"))
                    }
                    else -> {
                        Logger.i("BaseCgiRequest", "[onSuccess] data $moduleResp")
                        cont.resume(Result.success(result))
                    }
                }
            } catch (e: Exception) {
                // Any exception from lookup or parsing is wrapped with the whole response's code.
                Logger.e("BaseCgiRequest", "[request] onSuccess, but exception in parsing response ")
                cont.resumeWithException(CgiException(resp.code, "exception in parsing response", e))
            }
        }

        override fun onError(errorCode: Int) {
            // On a transport failure, the error code is passed through unchanged.
            cont.resumeWithException(CgiException(errorCode, "exception in request"))
        }
    }
}
