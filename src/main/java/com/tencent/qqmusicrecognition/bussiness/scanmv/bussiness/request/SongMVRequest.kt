/*
 * Asks a remote module service which MV belongs to each song mid and hands the parsed result to
 * optional caller callbacks. sendSongMVRequest builds the JSON body on the calling thread, then on
 * a new thread wraps it in a MvService.MvInfoProServer / GetMvBySongid module request and sends it
 * with a CgiResponseListener. The listener turns the reply into SongMVInfo entries and calls
 * success only when at least one entry was parsed. Every other outcome calls failed, either with
 * the transport's own error code or with one of four fixed codes.
 */
package com.tencent.qqmusicrecognition.bussiness.scanmv.bussiness.request

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusiccommon.cgi.request.MusicRequest
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.cgi.response.listener.BaseModuleRespListener
import com.tencent.qqmusicrecognition.bussiness.scanmv.bussiness.databean.songmv.MVInfo
import com.tencent.qqmusicrecognition.bussiness.scanmv.bussiness.databean.songmv.SongMVInfo
import com.tencent.qqmusicrecognition.bussiness.scanmv.bussiness.databean.songmv.SongMVInfoResponse
import kotlin.concurrent.thread

object SongMVRequest {

    /**
     * Both callbacks default to null, and a null callback is simply not invoked, so a caller may
     * ignore either outcome.
     */
    fun sendSongMVRequest(
        mids: List<String>,
        success: ((SongMVInfoResponse) -> Unit)? = null,
        failed: ((Int) -> Unit)? = null
    ) {
        Logger.d("SongMVRequest", "sendSongMVRequest mid: $mids")
        val request = JsonRequest().apply {
            putStringList("mids", mids)
        }
        thread {
            val moduleRequestArgs = ModuleRequestArgs.create()
            val moduleRequest = ModuleRequestItem().apply {
                module = "MvService.MvInfoProServer"
                method = "GetMvBySongid"
                param = request
            }
            val task = moduleRequestArgs.addItem(moduleRequest).build()
            task.priority = 3
            MusicRequest.send(task, CgiResponseListener(mids, success, failed))
        }
    }

    /**
     * Keeps the requested mids because the reply is looked up by mid rather than iterated, which
     * is what lets the result follow the request order.
     */
    private class CgiResponseListener(
        private val mids: List<String>,
        private val success: ((SongMVInfoResponse) -> Unit)?,
        private val failed: ((Int) -> Unit)?
    ) : BaseModuleRespListener.LoggingModuleRespListener() {
        /**
         * Transport-level failures pass the raw error code to failed, after the base class has
         * handled it.
         */
        override fun onError(errorCode: Int) {
            super.onError(errorCode)
            Logger.d("SongMVRequest", "cgi request onError, errorCode is $errorCode")
            failed?.invoke(errorCode)
        }

        override fun onResponse(response: ModuleResp?) {
            Logger.d("SongMVRequest", "cgi request onSuccess")
            // The first failing check picks the code: a null response gives 1120001, a nonzero
            // response code 1120002, missing module data 1120003, and nothing parsed 1120004.
            if (response != null) {
                // Looked up before the code check, but only used when the code is 0.
                val moduleResp = response.getModule("MvService.MvInfoProServer", "GetMvBySongid")
                if (response.code == 0) {
                    if (moduleResp?.data != null) {
                        val songMVInfos = mutableListOf<SongMVInfo>()
                        try {
                            // Each mid is used as a key into the "mvinfo" object, so the entries
                            // keep the order of mids; a mid with no entry (no MV) is skipped.
                            mids.forEach {
                                // If "mvinfo" is missing or is not a JSON object, the cast throws
                                // before any entry is added, so the list stays empty and the
                                // result is 1120004.
                                val mvInfoJsonObject: MVInfo = Gson().fromJson(
                                    (moduleResp.data.get("mvinfo") as JsonObject).get(it) ?: return@forEach,
                                    MVInfo::class.java
                                )
                                val songMVInfo = SongMVInfo(it, mvInfoJsonObject)
                                songMVInfos.add(songMVInfo)
                            }
                        } catch (e: Exception) {
                            // a failed entry ends parsing; the entries parsed so far are kept
                        }
                        val songMVInfoResponse = SongMVInfoResponse(songMVInfos)
                        // A partial result still counts as success. For example, mids [a, b] with
                        // only b present in mvinfo yields one entry for b and calls success.
                        if (songMVInfos.isNotEmpty()) {
                            success?.invoke(songMVInfoResponse)
                        } else {
                            Logger.d("SongMVRequest", "cgi request succeed but parse json failed")
                            failed?.invoke(1120004)
                        }
                    } else {
                        Logger.d("SongMVRequest", "cgi request succeed but moduleResp is null")
                        failed?.invoke(1120003)
                    }
                } else {
                    Logger.d("SongMVRequest", "cgi request succeed but resp.code = ${response.code}")
                    failed?.invoke(1120002)
                }
            } else {
                Logger.d("SongMVRequest", "cgi request succeed but resp is null")
                failed?.invoke(1120001)
            }
        }
    }
}
