/*
 * Completes a coroutine waiting on a listen-together CGI request by parsing the module item for
 * the builder's module and method into a ListenTogetherResponse. The result is wrapped twice: the
 * outer Result decides whether the coroutine throws, and the inner one is the value it receives.
 * Transport errors, a null response, a missing item, parse failures and code 1000 make the
 * coroutine throw a CgiException. Any other code, nonzero included, is delivered as success with
 * parentCode set.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together

import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.cgi.response.ModuleResp.ModuleItem
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespListener
import com.tencent.qqmusiccommon.util.parser.GsonHelper
import com.tencent.qqmusicrecognition.cgi.Cgi
import com.tencent.qqmusicrecognition.cgi.CgiException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

/**
 * @description: 【反射】帮助Json解析到Bean
 **/
class ReifiedResponseCallback (
            private val continuation: Continuation<Result<ListenTogetherResponse>>,
            val request: Cgi.Builder) : ModuleRespListener() {


    override fun onError(errorCode: Int) {
        //回调异常
        continuation.resumeWithException(CgiException(errorCode, "exception in request"))
    }
    override // 回调返回解析代码，拿到解析后的data（GsonResponse的子类）return到上层
    fun onSuccess(response: ModuleResp?) {
        if (response == null) {
            Logger.e("Cgi", "[request] onSuccess, response is null")
            continuation.resumeWithException(CgiException(-1, "response is null"))
            return
        }
        var moduleItem: ModuleItem? = null
        try {
            moduleItem = response.getModule(request.module, request.method)
            // Forces a NullPointerException when the item is missing, so the catch handles it the
            // same way as a parse failure.
            moduleItem!! // 确保item不为空
            val code: Int = moduleItem.code // 返回码
            val data = moduleItem.data // data数据
            // Parses the string form of data, so the JSON is serialized and then read back into
            // the bean.
            val gsonResponse =
                GsonHelper.fromJson(data.toString(), ListenTogetherResponse::class.java)
            gsonResponse.data = data
            gsonResponse.parentCode = code
            // For example, codes 0 and 2 both resume with gsonResponse, and only 1000 differs.
            when (code) {
                0 -> {
                    Logger.i("Cgi", "[onSuccess] data $data")
                    // success
                    continuation.resumeWith(Result.success(Result.success(gsonResponse)))
                }
                // Resuming with a failure makes the suspended call throw this CgiException with
                // code 1000 instead of returning a value.
                1000 -> {
                    // openId not login
                    continuation.resumeWith(Result.failure(CgiException(
                        code,
                        "openid_not_login"
                    )))
                }
                else -> {
                    Logger.i("Cgi", "[onSuccess] data $data")
                    continuation.resumeWith(Result.success(Result.success(gsonResponse)))
                }
            }
        } catch (ex: java.lang.Exception) {
            val msg = "\nrequest:$request\nrespons:${moduleItem?.data}"
            Logger.e("Cgi", msg, ex)
            // Uses response.code because moduleItem can be null when this runs, and in that case
            // the log above also shows null data.
            continuation.resumeWith(Result.failure(CgiException(
                response.code,
                "exception in parsing response",
                ex
            )))
        }
    }

}
