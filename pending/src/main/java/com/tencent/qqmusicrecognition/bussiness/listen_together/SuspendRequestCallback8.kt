/*
 * Adapts a listener-style CGI request to a suspending caller. The builder names the module and
 * method to extract. The parsed ListenInfoResponse is handed back wrapped in a Result, and null
 * responses, code 1000 and parsing errors instead resume the continuation with a CgiException.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together

import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.cgi.response.listener.BaseModuleRespListener
import com.tencent.qqmusicrecognition.cgi.Cgi
import com.tencent.qqmusicrecognition.cgi.CgiException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SuspendRequestCallback8(private val continuation: Continuation<Any?>,
                              private val builder: Cgi.Builder) : BaseModuleRespListener() {

    override fun onResponse(response: ModuleResp?) {
        if (response == null) {
            Logger.e("Cgi", "[request] onSuccess, response is null")
            continuation.resumeWithException(CgiException(-1, "response is null"))
            return
        }

        var module: ModuleResp.ModuleItem? = null

        try {
            // If there is no module for this module and method pair, the NullPointerException
            // lands in the catch below.
            module = response.getModule(builder.module, builder.method)!!
            val moduleCode = module.code
            val moduleData = module.data
            val data = com.tencent.qqmusiccommon.util.parser.JsonHelper.fromJson(moduleData.toString(), ListenInfoResponse::class.java)
            // Storing moduleData and moduleCode lets callers read the untouched payload as well as
            // the mapped fields.
            data.data = moduleData
            data.parentCode = moduleCode
            // The continuation receives a Result, so successful responses are wrapped in one
            when (moduleCode) {
                0 -> {
                    Logger.i("Cgi", "[onSuccess] data $moduleData")
                    continuation.resume(Result.success(data))
                }
                // Only 1000 fails. Any other nonzero code still resumes successfully with
                // parentCode set, so the caller decides what it means.
                1000 -> continuation.resumeWithException(CgiException(moduleCode, "openid_not_login"))

                else -> {
                    Logger.i("Cgi", "[onSuccess] data $moduleData")
                    continuation.resume(Result.success(data))
                }
            }
        } catch (e: Exception) {
            Logger.e("Cgi", "\nrequest:$builder" + "\n" + "respons:" + module?.data, e)
            // The outer response code is used because module stays null if getModule or `!!`
            // threw.
            continuation.resumeWithException(CgiException(response.code, "exception in parsing response", e))
        }
    }

    /**
     * Reports a request-level failure, wrapping the error code in a CgiException.
     */
    override fun onError(errorCode: Int) {
        continuation.resumeWithException(CgiException(errorCode, "exception in request"))
    }
}
