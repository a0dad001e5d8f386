/*
 * Wraps a single MusicRequest in an RxJava SingleOnSubscribe. subscribe builds the request from
 * the Cgi.Builder, lets the builder's hook adjust it, adds the common arguments and sends it. The
 * anonymous listener then turns the reply into one onSuccess or onError. The module item's data is
 * parsed into GsonResponse and tagged with the item's code and the raw JSON. Code 1000 is the only
 * item code that is mapped to an error.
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

internal class RxRequestEmitter(
    private val bui: Cgi.Builder
) : SingleOnSubscribe<GsonResponse> {
    override fun subscribe(emitter: SingleEmitter<GsonResponse>) {
        // A null module or method throws here. Single.create catches exceptions thrown from
        // subscribe, so the failure reaches the subscriber as onError.
        val request = MusicRequest.create(
            bui.module!!,
            bui.method!!,
            bui.jsonRequest ?: Cgi.Builder.toJsonRequest(bui.map)
        ).build()
        request.setMode(10000)
        // The caller's hook runs before the common arguments are added, so those arguments are
        // applied last.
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
                        // A missing item reports code -1, and an item without data reports its own
                        // code.
                        return emitter.onError(CgiException(item?.code ?: -1, "module item request error"))
                    }
                    val parentCode = item.code
                    val json = item.data
                    val response = JsonHelper.fromJsonElement(json, GsonResponse::class.java).apply {
                        this?.parentCode = parentCode
                    }
                    if (response == null) {
                        return emitter.onError(CgiException(parentCode, "null json"))
                    }

                    // Assigned after parsing, so data holds the JSON element that was received,
                    // whatever fields Gson mapped.
                    response.data = json

                    when (parentCode) {
                        0 -> {
                            Logger.i(TAG, "[onSuccess] data " + json)
                            return emitter.onSuccess(response)
                        }
                        // Code 1000 fails the Single. Code 0 and any other code, such as 5,
                        // succeed and leave the code in parentCode for the subscriber to check.
                        1000 -> return emitter.onError(CgiException(parentCode, "openid_not_login"))

                        else -> {
                            Logger.i(TAG, "[onSuccess] data " + json)
                            return emitter.onSuccess(response)
                        }
                    }

                } catch (e: Exception) {
                    Logger.e(TAG, "[request] onSuccess, exception in parsing response ")

                    // Parsing failures use the outer response code, because the item may never
                    // have been read.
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
