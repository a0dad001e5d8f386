/*
 * Resumes a suspended coroutine with the parsed result of one CGI module call, so that each
 * listener callback ends in one resume. onError and a null response resume with a CgiException.
 * onSuccess looks up the item for the builder's module and method, parses its data into a
 * GsonResponse, stores the raw data and return code on it, and then resumes. Every path resumes
 * the continuation once, so the listener must deliver only one callback.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together

import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.cgi.response.ModuleResp.ModuleItem
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespListener
import com.tencent.qqmusiccommon.util.parser.GsonHelper
import com.tencent.qqmusicrecognition.cgi.Cgi
import com.tencent.qqmusicrecognition.cgi.CgiException
import com.tencent.qqmusicrecognition.common.GsonResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

/**
 * @description: 创建 GsonResponse的回调对象
 **/
class GsonResponseCallback (
                        private val continuation: Continuation<Result<GsonResponse>>,
                        val request: Cgi.Builder) : ModuleRespListener() {
    override fun onError(errorCode: Int) {
        //回调异常
        continuation.resumeWithException(CgiException(errorCode, "exception in request"))
    }
    override // 回调返回解析代码，拿到GsonResponse类型data return到上层
    fun onSuccess(response: ModuleResp?) {
        if (response == null) {
            Logger.e("Cgi", "[request] onSuccess, response is null")
            // -1 marks a missing response, because there is no module code to report.
            continuation.resumeWithException(CgiException(-1, "response is null"))
            return
        }
        var moduleItem: ModuleItem? = null
        try {
            // 从response获取item信息
            moduleItem = response.getModule(request.module, request.method)
            // Throws NullPointerException when the module and method pair is absent, and the catch
            // below turns that into a CgiException.
            moduleItem!! //item不为空
            val code: Int = moduleItem.code // 返回码
            val data = moduleItem.data // data数据, JsonObject类型
            val tData = GsonHelper.fromJson(data.toString(), GsonResponse::class.java) // 解析为GsonResponse
            // Keeps the raw JSON and the module code on the parsed object, so callers can read
            // fields that the parsed type does not map.
            tData.data = data
            tData.parentCode = code
            // The outer Result decides whether the waiting coroutine throws. Only code 1000 and
            // parse errors make it throw; every other code returns normally.
            when (code) {
                0 -> {
                    Logger.i("Cgi", "[onSuccess] data $data")
                    // success
                    continuation.resumeWith(Result.success(Result.success(tData)))
                }
                1000 -> {
                    // openId not login
                    continuation.resumeWith(Result.failure(CgiException(
                        code,
                        "openid_not_login"
                    )))
                }
                else -> {
                    Logger.i("Cgi", "[onSuccess] data $data")
                    // A nonzero code such as 2 still resumes as success, so the caller must check
                    // parentCode.
                    continuation.resumeWith(Result.success(Result.success(tData)))
                }
            }
        } catch (ex: java.lang.Exception) {
            val msg = "\nrequest:$request\nrespons:${moduleItem?.data}"
            Logger.e("Cgi", msg, ex)
            // Reports the whole response's code rather than the module code, because moduleItem
            // may still be null here.
            continuation.resumeWithException(CgiException(
                response.code,
                "exception in parsing response",
                ex
            ))
        }
    }



}
