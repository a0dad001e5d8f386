/*
 * Converts the module item for the builder's module and method into a RoomSongListResp and resumes
 * the waiting coroutine with it. A null response, code 1000, a failed lookup or parse, and onError
 * each resume it with a CgiException carrying a code.
 */
package com.tencent.qqmusicrecognition.bussiness.listen.data

import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespListener
import com.tencent.qqmusiccommon.util.parser.GsonHelper
import com.tencent.qqmusicrecognition.bussiness.listen.data.bean.RoomSongListResp
import com.tencent.qqmusicrecognition.cgi.Cgi
import com.tencent.qqmusicrecognition.cgi.CgiException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Parses the request's module item and resumes the continuation with a
 * [Result] holding the response, or with a [CgiException] on failure.
 */
class RoomSongListCallback(
    private val cont: Continuation<Any>,
    private val request: Cgi.Builder
) : ModuleRespListener() {

    /**
     * Each branch below resumes cont once: the null check returns early, and each code in the try
     * reaches a single resume.
     */
    override fun onSuccess(resp: ModuleResp?) {
        if (resp == null) {
            Logger.e("Cgi", "[request] onSuccess, response is null")
            cont.resumeWithException(CgiException(-1, "response is null"))
            return
        }

        var moduleItem: ModuleResp.ModuleItem? = null
        try {
            moduleItem = resp.getModule(request.module, request.method)
            // A null item throws a NullPointerException, which is caught below.
            moduleItem!!
            val code = moduleItem.code
            val data = moduleItem.data
            val r = GsonHelper.fromJson(data.toString(), RoomSongListResp::class.java)
            // The parsed object keeps the raw data alongside its parsed fields, and parentCode
            // holds the item's code.
            r.data = data
            r.parentCode = code
            // Apart from 1000, every code, nonzero ones included, resumes with success; the 0
            // branch and the else branch do the same thing.
            when (code) {
                0 -> {
                    Logger.i("Cgi", "[onSuccess] data $data")
                    cont.resume(Result.success(r))
                }
                1000 -> {
                    cont.resumeWithException(CgiException(code, "openid_not_login"))
                }
                else -> {
                    Logger.i("Cgi", "[onSuccess] data $data")
                    cont.resume(Result.success(r))
                }
            }
        } catch (e: Exception) {
            val err = StringBuilder()
                .append("\nrequest:").append(request)
                .append("\nrespons:").append(moduleItem?.data)
                .toString()
            Logger.e("Cgi", err, e)
            cont.resumeWithException(CgiException(resp.code, "exception in parsing response", e))
        }
    }

    override fun onError(errorCode: Int) {
        // Request-level failure: the listener's errorCode is forwarded as the exception's code.
        cont.resumeWithException(CgiException(errorCode, "exception in request"))
    }
}
