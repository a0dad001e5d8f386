/*
 * Turns a module/method CGI response into the resumption of a waiting coroutine, with the same
 * logic as SuspendJsonRequestCallback. The item's JSON text is parsed into a GsonResponse that
 * carries the raw element as data and the item code as parentCode. Codes 0 and any code other than
 * 1000 resume with a success value. Code 1000, a null response, a missing item, a parse exception
 * or a transport error make the suspended call throw a CgiException.
 */
package com.tencent.qqmusicrecognition.bussiness.listen.data

import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespListener
import com.tencent.qqmusiccommon.util.parser.GsonHelper
import com.tencent.qqmusicrecognition.cgi.Cgi
import com.tencent.qqmusicrecognition.cgi.CgiException
import com.tencent.qqmusicrecognition.common.GsonResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

private const val TAG = "Cgi"

class SuspendRequestCallback(
        private val continuation: Continuation<Result<GsonResponse>>,
        private val builder: Cgi.Builder
) : ModuleRespListener() {

    override fun onSuccess(resp: ModuleResp?) {
        if (resp == null) {
            Logger.e(TAG, "[request] onSuccess, response is null")

            val throwable = CgiException(-1, "response is null")
            // resumeWith with a failure throws at the suspension point; it does not hand back a
            // failed Result.
            continuation.resumeWith(Result.failure(throwable))
            return
        }
        // Kept outside try so that the catch can include item data in its log line.
        var item: ModuleResp.ModuleItem? = null
        try {
            item = resp.getModule(builder.module, builder.method)
            // If the module is not in the response, this throws and the catch reports the
            // response's code.
            val code = item!!.code
            val dataJson = item.data
            val data: GsonResponse = GsonHelper.fromJson(dataJson.toString(), GsonResponse::class.java)
            data.data = dataJson
            data.parentCode = code
            // Code 1000 alone is turned into an exception; every other code is returned for the
            // caller to inspect.
            when (code) {
                0 -> {
                    Logger.i(TAG, "[onSuccess] data $dataJson")
                    continuation.resume(Result.success(data))
                }
                1000 -> {
                    val throwable = CgiException(code, "openid_not_login")
                    continuation.resumeWithException(throwable)
                }
                // unknown errors
                else -> {
                    Logger.i(TAG, "[onSuccess] data $dataJson")
                    continuation.resume(Result.success(data))
                }
            }
        } catch (e: Exception) {
            // Logs the builder and whatever item data was read, then fails with the response-level
            // code.
            val error = "\nrequest:$builder\nrespons:${item?.data}"
            Logger.e(TAG, error, e)
            val throwable = CgiException(resp.code, "exception in parsing response", e)
            continuation.resumeWithException(throwable)
        }
    }

    /**
     * Called when no response arrived, so only the error code is wrapped.
     */
    override fun onError(errCode: Int) {
        val throwable = CgiException(errCode, "exception in request")
        continuation.resumeWithException(throwable)
    }
}
