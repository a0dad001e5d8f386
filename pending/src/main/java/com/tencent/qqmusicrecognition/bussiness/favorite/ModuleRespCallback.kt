/*
 * Bridges a module-based CGI listener to a suspended coroutine. onResponse picks the item for the
 * builder's module and method, parses its data into MvVideoRelateResp and resumes the
 * continuation. onError resumes it with a CgiException. Every path resumes once and then returns,
 * so the continuation gets one outcome per callback.
 */
package com.tencent.qqmusicrecognition.bussiness.favorite

import com.google.gson.JsonObject
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.cgi.response.listener.BaseModuleRespListener
import com.tencent.qqmusiccommon.util.parser.JsonHelper
import com.tencent.qqmusicrecognition.cgi.Cgi
import com.tencent.qqmusicrecognition.cgi.CgiException
import com.tencent.qqmusicrecognition.common.GsonResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class ModuleRespCallback(
    private val continuation: Continuation<Result<GsonResponse>>,
    private val bui: Cgi.Builder
) : BaseModuleRespListener() {

    override fun onResponse(resp: ModuleResp?) {
        if (resp == null) {
            Logger.e(TAG, "[request] onSuccess, response is null")
            return continuation.resumeWithException(CgiException(-1, "response is null"))
        }

        // Declared outside the try so that the catch block can log whatever module data was found
        // before the failure.
        var item: ModuleResp.ModuleItem? = null
        try {
            item = resp.getModule(bui.module, bui.method)
            // If the module is absent, the non-null assertion throws inside the try. The failure
            // is then reported with the outer response code, not an item code.
            val parentCode = item!!.code
            val json: JsonObject? = item.data
            val response = JsonHelper.fromJson(json.toString(), MvVideoRelateResp::class.java).apply {
                // The raw JSON is kept on the parsed object next to the module's own code.
                data = json
                this.parentCode = parentCode
            }
            // Successful responses are handed to the continuation wrapped in a Result
            when (parentCode) {
                0 -> {
                    Logger.i(TAG, "[onSuccess] data " + json)
                    return continuation.resumeWith(Result.success(Result.success(response)))
                }
                // Only 1000 is treated as a failure. Code 0 and any other code, for example 2,
                // resume successfully, and callers must inspect parentCode themselves.
                1000 -> return continuation.resumeWithException(CgiException(parentCode, "openid_not_login"))

                else -> {
                    Logger.i(TAG, "[onSuccess] data " + json)
                    return continuation.resumeWith(Result.success(Result.success(response)))
                }
            }

        } catch (e: Exception) {
            val msg = buildString {
                append("\nrequest:")
                append(bui)
                append("\nrespons:")
                append(item?.data)
            }
            Logger.e(TAG, msg, e)
            // The message carries the builder and the item data logged above, while the exception
            // carries the outer response code.
            return continuation.resumeWithException(CgiException(resp.code, "exception in parsing response", e))

        }


    }

    override fun onError(errorCode: Int) {
        return continuation.resumeWithException(CgiException(errorCode, "exception in request"))
    }

    companion object {
        private const val TAG = "Cgi"
    }
}
