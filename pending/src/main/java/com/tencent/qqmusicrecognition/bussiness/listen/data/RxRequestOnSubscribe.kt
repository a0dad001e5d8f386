/*
 * Runs one module/method CGI request as the body of an RxJava Single and turns the listener
 * callback into an emitter signal. subscribe builds the request from the Cgi.Builder, prepares it,
 * and sends it. The anonymous ModuleRespListener then parses the module item into a
 * RoomSongListResp. Success is emitted for code 0 and for any code other than 1000. Code 1000, a
 * null response, missing item data, a parse exception or a transport error each end in a
 * CgiException.
 */
package com.tencent.qqmusicrecognition.bussiness.listen.data

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusiccommon.cgi.request.MusicRequest
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespListener
import com.tencent.qqmusiccommon.util.parser.GsonHelper
import com.tencent.qqmusicrecognition.bussiness.listen.data.bean.RoomSongListResp
import com.tencent.qqmusicrecognition.cgi.Cgi
import com.tencent.qqmusicrecognition.cgi.CgiException
import com.tencent.qqmusicrecognition.cgi.CgiRequestHelper

private const val TAG = "Cgi"

class RxRequestOnSubscribe<T>(
        private val builder: Cgi.Builder
) : SingleOnSubscribe<T> {

    override fun subscribe(emitter: SingleEmitter<T>) {
        // module and method must be non-null here. A prebuilt jsonRequest wins over the map, which
        // is converted only when jsonRequest is null.
        val requestBuilder = MusicRequest.create(
                builder.module!!,
                builder.method!!,
                builder.jsonRequest ?: Cgi.Builder.toJsonRequest(builder.map)
        )

        val request = requestBuilder.build().apply {
            // The optional requestArgsConfig hook receives the built request after setMode.
            setMode(10000)
            builder.requestArgsConfig?.invoke(this)
        }

        // Called after all request arguments are set and before send, with the same module and
        // method.
        CgiRequestHelper.prepare(request, builder.module!!, builder.method!!)

        MusicRequest.send(request, object : ModuleRespListener() {
            override fun onSuccess(resp: ModuleResp?) {
                if (resp == null) {
                    Logger.e(TAG, "[request] onSuccess, response is null")
                    emitter.onError(CgiException(-1, "response is null"))
                    return
                }

                try {
                    // A missing item, or an item whose data is null, takes the else branch below.
                    val item = resp.getModule(builder.module, builder.method)
                    if (item?.data != null) {
                        val code = item!!.code
                        val dataJson = item!!.data
                        // Parsing always targets RoomSongListResp, whatever T is, so the later
                        // cast needs T to be that type or a supertype. parentCode copies the item
                        // code.
                        val data = GsonHelper.fromJsonElement(dataJson, RoomSongListResp::class.java)
                            ?.apply {
                                parentCode = code
                            }
                        if (data == null) {
                            emitter.onError(CgiException(code, "null json"))
                            return
                        }
                        // The raw JSON element is kept on the result next to the parsed fields.
                        data.data = dataJson
                        when (code) {
                            0 -> {
                                Logger.i(TAG, "[onSuccess] data $dataJson")
                                emitter.onSuccess(data as T)
                            }
                            1000 -> {
                                emitter.onError(CgiException(code, "openid_not_login"))
                            }
                            // unknown errors
                            else -> {
                                // Any other code, for example 2, still emits success with
                                // parentCode 2, so callers read parentCode to tell it from code 0.
                                Logger.i(TAG, "[onSuccess] data $dataJson")
                                emitter.onSuccess(data as T)
                            }
                        }
                    } else {
                        // Uses the item's code, or -1 when the module is absent from the response.
                        emitter.onError(CgiException(item?.code ?: -1, "module item request error"))
                    }
                } catch (e: Exception) {
                    Logger.e(TAG, "[request] onSuccess, exception in parsing response ")
                    // Uses the whole response's code, because the item may not have been read.
                    emitter.onError(CgiException(resp.code, "exception in parsing response", e))
                }
            }

            override fun onError(errCode: Int) {
                // Transport failure: no body is examined, and only the error code is wrapped.
                emitter.onError(CgiException(errCode, "exception in request"))
            }
        })

    }
}
