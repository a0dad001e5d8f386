/*
 * Wraps MusicRequest: it builds one module call, picks the same module and method out of the
 * reply, parses that module's data with Gson and ends each reply path in exactly one call to
 * success or failed.
 */
package com.tencent.qqmusicrecognition.bussiness.scanmv.bussiness.request

import com.google.gson.Gson
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.cgi.request.MusicRequest
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.cgi.response.listener.BaseModuleRespListener

/** Sends one module request of the scan page and hands the module's data, parsed as [T], or an error code on. */
object RequestHelper {
    @JvmStatic
    fun <T> send(request: JsonRequest, module: String, method: String, cls: Class<T>,
                 success: (T) -> Unit, failed: (Int) -> Unit) {
        val task = MusicRequest.create(module, method, request).build()
        MusicRequest.send(task, object : BaseModuleRespListener.LoggingModuleRespListener() {
            override fun onResponse(moduleResp: ModuleResp) {
                val item = moduleResp.getModule(module, method)
                val data = item?.data
                // A missing module, missing data or nonzero code all fail; the server's code is
                // passed on, or -1 when the module itself is absent.
                if (item == null || data == null || item.code != 0) {
                    failed(item?.code ?: -1)
                    return
                }
                val parsed = try {
                    // A new Gson is made per call; fromJson may throw on data that does not fit
                    // cls, or give null.
                    Gson().fromJson(data, cls)
                } catch (e: Exception) {
                    Logger.e("RequestHelper", "parse $module.$method failed", e)
                    null
                }
                // A thrown parse and a null result both end as code -2.
                if (parsed == null) failed(-2) else success(parsed)
            }

            override fun onError(errorCode: Int) {
                // The base handling runs first, then the code goes to failed unchanged.
                super.onError(errorCode)
                failed(errorCode)
            }
        })
    }
}
