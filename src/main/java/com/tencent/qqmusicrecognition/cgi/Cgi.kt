package com.tencent.qqmusicrecognition.cgi

import com.google.gson.JsonObject
import com.lordaren.cyclone.builder.monitor.DeliverRespMonitor
import com.media.cyclone.Cyclone
import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.common.utils.GsonHelper
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.cgi.request.MusicRequest
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.cgi.response.listener.BaseModuleRespListener
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import com.tencent.qqmusicplayerprocess.network.CgiRequest
import com.tencent.qqmusicrecognition.common.GsonResponse

/**
 * The app's description of one server module call: which module and method, and its params, as a
 * map or a ready [JsonRequest]. Callers build the request with MusicRequest from it.
 */
class Cgi private constructor() {

    open class Builder(var module: String? = null, var method: String? = null) {
        /** The params, turned into the request's JSON by [toJsonRequest] unless [jsonRequest] is set. */
        var map: Map<String, Any?> = emptyMap()
        var jsonRequest: JsonRequest? = null
        /** Runs on the built request before it is sent (timeouts and the like). */
        var reqArgsConfig: ((CgiRequest) -> Unit)? = null

        fun setMap(map: Map<String, Any?>): Builder {
            this.map = map
            return this
        }

        fun setJsonRequest(request: JsonRequest?): Builder {
            this.jsonRequest = request
            return this
        }

        fun setReqArgsConfig(config: ((CgiRequest) -> Unit)?): Builder {
            this.reqArgsConfig = config
            return this
        }

        /**
         * Sends the call, after [reqArgsConfig] has run on the request; a failed request or module
         * ends in a failure Result with its [CgiException].
         * A [GsonResponse] answer also keeps the module's code (0) and its whole data.
         */
        suspend inline fun <reified T> suspendRequest(): Result<T> = runCatching {
            validate(module, method, map)
            val data = requestModule<JsonObject>(module!!, method!!, jsonRequest ?: toJsonRequest(map), reqArgsConfig)
            GsonHelper.parseFromJson(data, T::class.java).also {
                if (it is GsonResponse) {
                    it.parentCode = 0
                    it.data = data
                }
            }
        }

        /**
         * Sends the call and gives the module's answer as [cls], with the module's code in
         * parentCode and its whole data, whatever the code: callers read parentCode (and msg). A
         * failed request, an answer without the module's data and 1000 (not logged in) end in a
         * [CgiException].
         */
        suspend fun <T : GsonResponse> suspendResponse(cls: Class<T>): T = suspendCancellableCoroutine { cont ->
            validate(module, method, map)
            logRequest(module, method, map)
            val request = MusicRequest.create(module!!, method!!, jsonRequest ?: toJsonRequest(map)).build()
            request.mode = 10000
            reqArgsConfig?.invoke(request)
            CgiRequestHelper.prepare(request, module!!, method!!)
            MusicRequest.send(request, object : BaseModuleRespListener() {
                override fun onResponse(response: ModuleResp) {
                    val item = response.getModule(module, method)
                    val data = item?.data
                    when {
                        item == null || data == null -> cont.resumeWithException(CgiException(item?.code ?: -1, "no data of $module.$method"))
                        item.code == 1000 -> cont.resumeWithException(CgiException(item.code, "openid_not_login"))
                        else -> cont.resume(GsonHelper.parseFromJson(data, cls).also {
                            it.parentCode = item.code
                            it.data = data
                        })
                    }
                }

                override fun onError(errorCode: Int) {
                    cont.resumeWithException(CgiException(errorCode, "exception in request"))
                }
            })
        }

        override fun toString(): String = "Cgi($module.$method, $map)"

        companion object {
            private const val TAG = "Cgi"

            /** The params as the module request's JSON object (Gson's form of each value). */
            @JvmStatic
            fun toJsonRequest(map: Map<String, Any?>): JsonRequest = JsonRequest(map)

            @JvmStatic
            fun logRequest(module: String?, method: String?, map: Map<String, Any?>) {
                Logger.i(TAG, "[request] $module.$method $map")
            }

            /** Throws IllegalArgumentException when module or method is missing. */
            @JvmStatic
            fun validate(module: String?, method: String?, map: Map<String, Any?>) {
                require(!module.isNullOrEmpty()) { "no module for $method $map" }
                require(!method.isNullOrEmpty()) { "no method for $module $map" }
            }
        }
    }

    companion object {
        @JvmStatic
        fun simple(module: String, method: String): Builder = Builder(module, method)

        @JvmStatic
        fun simple(entry: Pair<String, String>): Builder = Builder(entry.first, entry.second)

        /** Every delivered response and error of the network layer is passed to [monitor]. */
        @JvmStatic
        fun registerInterceptor(monitor: DeliverRespMonitor) {
            Cyclone.lifecycle.deliverMonitors.register(monitor)
        }
    }
}
