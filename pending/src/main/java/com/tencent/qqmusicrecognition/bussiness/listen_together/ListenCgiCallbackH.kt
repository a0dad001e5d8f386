/*
 * Wraps a callback CGI request so a suspended caller resumes with its outcome. The response module
 * chosen by the builder's module and method is parsed into a ListenResponseF whose data and
 * parentCode come from the module, and the module code picks the path: 1000 becomes a
 * CgiException, every other code a success.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together

import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespListener
import com.tencent.qqmusiccommon.util.parser.JsonHelper
import com.tencent.qqmusicrecognition.cgi.Cgi
import com.tencent.qqmusicrecognition.cgi.CgiException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes [continuation] with the parsed [ListenResponseF] wrapped in a [Result],
 * or with a [CgiException] when the request or the parsing fails.
 */
class ListenCgiCallbackH(
    private val continuation: Continuation<Any?>,
    private val builder: Cgi.Builder
) : ModuleRespListener() {
    override fun onSuccess(response: ModuleResp?) {
        if (response == null) {
            Logger.e("Cgi", "[request] onSuccess, response is null")
            continuation.resumeWithException(CgiException(-1, "response is null"))
            return
        }
        var module: ModuleResp.ModuleItemResp? = null
        try {
            // getModule returning null makes !! throw; the catch then resumes with a CgiException
            // instead.
            module = response.getModule(builder.module, builder.method)!!
            val code = module.code
            val responseData = module.data
            // Parsing uses responseData.toString(), so the data must serialise to JSON that
            // ListenResponseF can read.
            val gsonResponse =
                JsonHelper.fromJson(responseData.toString(), ListenResponseF::class.java)
                    .apply {
                        data = responseData
                        parentCode = code
                    }
            when (code) {
                0 -> {
                    Logger.i("Cgi", "[onSuccess] data $responseData")
                    // Resumes with the Result wrapper itself, so the awaiting code receives a
                    // Result, not a bare ListenResponseF.
                    continuation.resume(Result.success(gsonResponse))
                }
                1000 -> {
                    continuation.resumeWithException(CgiException(code, "openid_not_login"))
                }
                else -> {
                    Logger.i("Cgi", "[onSuccess] data $responseData")
                    continuation.resume(Result.success(gsonResponse))
                }
            }
        } catch (e: Exception) {
            Logger.e("Cgi", "\nrequest:$builder\nrespons:${module?.data}", e)
            // Chained with the caught exception e so the cause survives.
            continuation.resumeWithException(CgiException(response.code, "exception in parsing response", e))
        }
    }

    override fun onError(errorCode: Int) {
        continuation.resumeWithException(CgiException(errorCode, "exception in request"))
    }
}
