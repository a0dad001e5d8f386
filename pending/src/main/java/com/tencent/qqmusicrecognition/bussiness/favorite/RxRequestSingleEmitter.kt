/*
 * Turns one Cgi.Builder into an RxJava Single. subscribe builds a MusicRequest from the module,
 * the method and either the prepared JSON or the converted map. It then applies the optional hook,
 * adds the common arguments and sends the request. The listener checks the reply in stages
 * (response, module item, item data, parsed object) and ends the Single at the first stage that
 * fails. Otherwise it maps item code 1000 to an error and succeeds for every other code.
 */
package com.tencent.qqmusicrecognition.bussiness.favorite

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusiccommon.cgi.request.MusicRequest
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.cgi.response.listener.BaseModuleRespListener
import com.tencent.qqmusiccommon.util.parser.JsonHelper
import com.tencent.qqmusicrecognition.cgi.Cgi
import com.tencent.qqmusicrecognition.cgi.CgiException
import com.tencent.qqmusicrecognition.cgi.CgiRequestHelper
import com.tencent.qqmusicrecognition.common.GsonResponse

internal class RxRequestSingleEmitter(
    private val bui: Cgi.Builder
) : SingleOnSubscribe<GsonResponse> {
    override fun subscribe(emitter: SingleEmitter<GsonResponse>) {
        // Exceptions from the non-null assertions are caught by Single.create and delivered as
        // onError.
        val request = MusicRequest.create(
            bui.module!!,
            bui.method!!,
            bui.jsonRequest ?: Cgi.Builder.toJsonRequest(bui.map)
        ).build()
        request.setMode(10000)
        // The hook is given the request before the common arguments are added, so those arguments
        // come last.
        bui.requestArgsConfig?.let { bui.requestArgsConfig?.invoke(request) }
        CgiRequestHelper.addCommonArgs(request, bui.module!!, bui.method!!)
        MusicRequest.send(request, object : BaseModuleRespListener() {
            override fun onResponse(resp: ModuleResp?) {
                if (resp == null) {
                    Logger.e(TAG, "[request] onSuccess, response is null")
                    return emitter.onError(CgiException(-1, "response is null"))
                }

                try {
                    val item =
                        resp.getModule(bui.module, bui.method)
                    if (item?.data == null) {
                        // item code, or -1 when no item exists for this module and method pair.
                        return emitter.onError(CgiException(item?.code ?: -1, "module item request error"))
                    }
                    val parentCode = item.code
                    val json = item.data
                    // parentCode is set through a safe call because fromJsonElement may return
                    // null, and that null case is handled just below.
                    val response = JsonHelper.fromJsonElement(json, GsonResponse::class.java).apply {
                        this?.parentCode = parentCode
                    }
                    if (response == null) {
                        return emitter.onError(CgiException(parentCode, "null json"))
                    }

                    // Keeps the raw JSON element on the response next to the parsed fields.
                    response.data = json

                    when (parentCode) {
                        0 -> {
                            Logger.i(TAG, "[onSuccess] data " + json)
                            return emitter.onSuccess(response)
                        }
                        // Only 1000 becomes an error. For example, code 0 or 3 both reach
                        // onSuccess with that code stored in parentCode.
                        1000 -> return emitter.onError(CgiException(parentCode, "openid_not_login"))

                        else -> {
                            Logger.i(TAG, "[onSuccess] data " + json)
                            return emitter.onSuccess(response)
                        }
                    }

                } catch (e: Exception) {
                    Logger.e(TAG, "[request] onSuccess, exception in parsing response ")

                    // Uses the outer response code, since the failure may occur before an item
                    // code is known.
                    return emitter.onError(
                        CgiException(resp.code, "exception in parsing response", e))
                }
            }

            override fun onError(errorCode: Int) {
                return emitter.onError(CgiException(errorCode, "exception in request"))
            }
        })
    }

    companion object {
        private const val TAG = "Cgi"
    }
}
