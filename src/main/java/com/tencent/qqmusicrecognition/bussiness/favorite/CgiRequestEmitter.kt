/*
 * Same request flow as ModuleRequestEmitter, but it uses build() and the builder's reqArgsConfig
 * hook, and it parses module data as IsFavoriteResponse. It builds the request from the module,
 * method and a JSON body, lets the caller adjust it, prepares it and sends it. The listener then
 * emits exactly one result. Module code 1000 becomes an error, and any other code with parseable
 * data is emitted as success with parentCode and the raw data set.
 */
package com.tencent.qqmusicrecognition.bussiness.favorite

import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusiccommon.cgi.request.MusicRequest
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.cgi.response.listener.BaseModuleRespListener
import com.tencent.qqmusiccommon.util.parser.JsonHelper
import com.tencent.qqmusicrecognition.cgi.Cgi
import com.tencent.qqmusicrecognition.cgi.CgiException
import com.tencent.qqmusicrecognition.cgi.CgiRequestHelper
import com.tencent.qqmusicrecognition.common.GsonResponse
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class CgiRequestEmitter<T : GsonResponse>(private val builder: Cgi.Builder) :
        SingleOnSubscribe<T> {
    override fun subscribe(emitter: SingleEmitter<T>) {
        // A null module or method throws from subscribe, and Single.create reports that as
        // onError. The explicit jsonRequest is used before the map.
        val musicRequest = MusicRequest.create(builder.module!!,
                builder.method!!,
                builder.jsonRequest
                        ?: Cgi.Builder.toJsonRequest(builder.map))
            .build()
        musicRequest.mode = 10000
        // The hook may override the fixed mode, because it runs after mode is assigned and before
        // preparation.
        builder.reqArgsConfig?.invoke(musicRequest)
        CgiRequestHelper.prepare(musicRequest, builder.module!!, builder.method!!)

        MusicRequest.send(musicRequest, object : BaseModuleRespListener() {
            override fun onResponse(response: ModuleResp?) {
                val defaultCode = -1
                // No response object exists, so a synthetic code of -1 is used.
                if (response == null) {

                    Logger.e("Cgi", "[request] onSuccess, response is null")
                    emitter.onError(CgiException(-1, "response is null"))
                    return
                }
                try {
                    val moduleResp = response.getModule(builder.module, builder.method)
                    if (moduleResp != null && moduleResp.data != null) {
                        val code = moduleResp.code
                        val data = moduleResp.data
                        // The result is always an IsFavoriteResponse, whatever T is; `as T` is not
                        // checked at runtime.
                        val result = JsonHelper.fromJsonElement(data, IsFavoriteResponse::class.java)
                        if (result != null) {
                            // parentCode lets downstream code separate code 0 from the non-zero
                            // codes that still succeed below.
                            result!!.parentCode = code
                        }
                        if (result == null) {
                            emitter.onError(CgiException(code, "null json"))
                            return
                        }
                        // Raw JSON is kept for callers that map it, such as ResponseDataMapper.
                        result.data = data
                        // Example: code 0 and code 2 both reach onSuccess, with parentCode 0 and
                        // 2; code 1000 becomes CgiException(1000, "openid_not_login").
                        when (code) {
                            0 -> {
                                Logger.i("Cgi", "[onSuccess] data " + data)
                                emitter.onSuccess(result as T)
                            }

                            // 1000: the openid is not logged in
                            1000 -> emitter.onError(CgiException(code, "openid_not_login"))

                            else -> {
                                Logger.i("Cgi", "[onSuccess] data " + data)
                                emitter.onSuccess(result as T)
                            }
                        }

                    } else {
                        // The code is -1 when the item is missing, or the item's own code when
                        // only its data is null.
                        emitter.onError(CgiException((moduleResp?.code ?: defaultCode),
                                "module item request error"))
                    }
                } catch (e: Exception) {
                    Logger.e("Cgi", "[request] onSuccess, exception in parsing response ")
                    // This uses the outer response's code, since the module code may not have been
                    // read yet.
                    emitter.onError(CgiException(response.code,
                            "exception in parsing response",
                            e))
                }

            }

            override fun onError(errorCode: Int) {
                emitter.onError(CgiException(errorCode, "exception in request"))
            }
        })
    }

}
