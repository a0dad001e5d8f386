/*
 * Fetches a random list of scout songs from a remote CGI module and turns the callback-based music
 * request API into a suspend function. The request is built, logged and sent, and the coroutine
 * stays suspended until the listener resumes it with a parsed response or with a CgiException. A
 * successful response also updates boostLeftCount, which callers can read after the call returns.
 */
package com.tencent.qqmusicrecognition.bussiness.scout.data

import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusiccommon.cgi.request.MusicRequest
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespListener
import com.tencent.qqmusiccommon.util.parser.GsonHelper
import com.tencent.qqmusicrecognition.bussiness.scout.data.bean.ScoutSongInfo
import com.tencent.qqmusicrecognition.bussiness.scout.data.bean.ScoutSongListResp
import com.tencent.qqmusicrecognition.cgi.Cgi
import com.tencent.qqmusicrecognition.cgi.CgiException
import com.tencent.qqmusicrecognition.cgi.CgiRequestHelper
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class ScoutRemoteDataSource : IScoutDataSource {
    /**
     * Boost count from the most recent successful response; it stays 0 until one arrives and is
     * overwritten on each success.
     */
    var boostLeftCount = 0

    override suspend fun discoveryScoutList(size: Int): List<ScoutSongInfo> {
        val builder = Cgi.simple("MusicRecognition.tangoMusician.MusicianImpl", "GetAllList")
            .setMap(mapOf(
                "size" to size,
                "random" to true
            ))
        Cgi.Builder.logRequest(builder.module, builder.method, builder.map)
        // Every path in the listener resumes the continuation exactly once, and the early returns
        // keep a second resume from following.
        val result = suspendCoroutine<Result<ScoutSongListResp>> { continuation ->
            val callback = object : ModuleRespListener() {
                override fun onSuccess(response: ModuleResp?) {
                    if (response == null) {
                        Logger.e("Cgi", "[request] onSuccess, response is null")
                        continuation.resumeWithException(CgiException(-1, "response is null"))
                        return
                    }
                    var item: ModuleResp.ModuleItemResp? = null
                    try {
                        item = response.get(builder.module, builder.method)
                        // If the response has no entry for this module and method, item!! throws,
                        // and the catch reports it as a parsing failure carrying the whole
                        // response's code.
                        val code = item!!.code
                        val data = item.data
                        val parsed: ScoutSongListResp = GsonHelper.fromJson(data.toString(), ScoutSongListResp::class.java)
                        parsed.data = data
                        parsed.parentCode = code
                        // Code 1000 fails the call as not logged in even though parsing succeeded;
                        // any other code is passed on as success.
                        if (code == 1000) {
                            continuation.resumeWithException(CgiException(code, "openid_not_login"))
                            return
                        }
                        Logger.i("Cgi", "[onSuccess] data $data")
                        continuation.resume(Result.success(parsed))
                    } catch (e: Exception) {
                        Logger.e("Cgi", "\nrequest:$builder\nrespons:${item?.data}", e)
                        continuation.resumeWithException(CgiException(response.code, "exception in parsing response", e))
                    }
                }

                override fun onError(errorCode: Int) {
                    continuation.resumeWithException(CgiException(errorCode, "exception in request"))
                }
            }
            val reqArgs = MusicRequest.simpleRequest(
                builder.module!!,
                builder.method!!,
                builder.jsonRequest ?: Cgi.Builder.toJsonRequest(builder.map)
            ).reqArgs()
            // The timeout is set before reqArgsBlock runs, so the builder's block can override it.
            reqArgs.setTimeout(10000)
            builder.reqArgsBlock?.invoke(reqArgs)
            CgiRequestHelper.prepare(reqArgs, builder.module!!, builder.method!!)
            MusicRequest.request(reqArgs, callback)
        }
        // Failures are thrown by resumeWithException, so result is a success here; a response
        // whose list is null still ends in the exception below.
        val scoutSongListResp = result.getOrNull()
        if (scoutSongListResp != null) {
            boostLeftCount = scoutSongListResp.boostLeftCount
            val list = scoutSongListResp.list
            if (list != null) {
                return list
            }
        }
        throw CgiException(message = "exception in parsing response")
    }

    companion object
}
