/*
 * Adapts the callback-style module response listener to a suspended caller by resuming the held
 * continuation from each callback path. On a response, it looks up the item for the builder's
 * module and method. It parses that item's data JSON through GsonHelper into a
 * UnitConfigRespWrapper cast to GsonResponse. It then resumes with a success Result or a
 * CgiException. A null response, an exception during lookup or parsing, and onError all resume by
 * throwing instead of returning a failed Result.
 */
package com.tencent.qqmusicrecognition.bussiness.boot.mm

import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.cgi.response.listener.BaseModuleRespListener
import com.tencent.blackkey.common.utils.GsonHelper
import com.tencent.qqmusicrecognition.cgi.Cgi
import com.tencent.qqmusicrecognition.cgi.CgiException
import com.tencent.qqmusicrecognition.common.GsonResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class SuspendRequestCallback(
    val continuation: Continuation<Result<GsonResponse>>,
    val builder: Cgi.Builder
) : BaseModuleRespListener() {
    override fun onResponse(resp: ModuleResp?) {
        if (resp == null) {
            Logger.e("Cgi","[request] onSuccess, response is null")
            continuation.resumeWithException(CgiException(-1, "response is null"))
            return
        } else {
            var moduleItem: ModuleResp.ModuleItem? = null
            try {
                moduleItem = resp.getModule(builder.module, builder.method)
                // A missing module entry throws here, and the catch below reports it as a parse
                // failure carrying resp.code.
                moduleItem!!
                val code = moduleItem.code
                val data = moduleItem.data
                val response = GsonHelper.fromJson(
                    data.toString(),
                    UnitConfigRespWrapper::class.java
                ) as GsonResponse
                // Keeps the raw data JSON and the module code on the parsed object for the caller.
                with(response) {
                    this.data = data
                    parentCode = code
                }

                // The suspended caller receives the response wrapped in a Result
                when (code) {
                    0 -> {
                        Logger.i("Cgi","[onSuccess] data $data")
                        continuation.resume(Result.success(response))
                    }
                    // Only code 1000 fails the call; any other code, zero included, resumes as
                    // success, so callers must check parentCode.
                    1000 -> {
                        continuation.resumeWithException(CgiException(code, "openid_not_login"))
                    }
                    else -> {
                        Logger.i("Cgi","[onSuccess] data $data")
                        continuation.resume(Result.success(response))
                    }
                }
            } catch (e: Exception) {
                Logger.e("Cgi","\nrequest:$builder\nrespons:${moduleItem?.data}" , e)
                continuation.resumeWithException(
                    CgiException(resp.code, "exception in parsing response", e)
                )
            }
        }
    }

    override fun onError(errorCode: Int) {
        continuation.resumeWithException(CgiException(errorCode, "exception in request"))
    }
}
