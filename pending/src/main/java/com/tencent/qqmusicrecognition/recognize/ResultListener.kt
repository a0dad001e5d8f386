package com.tencent.qqmusicrecognition.recognize

import com.tencent.qqmusicplayerprocess.network.OnResultListener
import com.tencent.blackkey.common.log.Logger
import lib.music.feature.recognize.RecognizeReport
import lib.music.feature.recognize.RecognizeResponse
import lib.music.feature.recognize.ResultParser
import lib.music.network.request.NetworkResponse
import lib.music.util.data.json.JsonUtil

internal class ResultListener : OnResultListener.Stub() {
    override fun onResult(response: NetworkResponse?) {
        with(Recognizer.instance) {
            // the last expected response arrives once 5 requests were sent and 5 answered
            val last = getReturnCount.incrementAndGet() == 5 && sendCount >= 5
            Logger.Companion.info(
                "Recognizer",
                "[onResult] send=$sendCount,return=${getReturnCount.get()},max=5,final=$last"
            )
            // The stop runs before parsing, so the last response ends recognition even if it
            // fails.
            if (last) {
                stopRecognize()
            }

            var ret: Int
            if (response != null) {
                // Disposes the pending entry for this rid; an unknown rid is ignored.
                requestMap.remove(response.rid)?.dispose()
                ret = response.errorCode
                Logger.Companion.info("Recognizer", "[onResult]remove rid=${response.rid},errorcode[$ret]")
                if (response.errorCode == 0) {
                    val json = JsonUtil.fromJson(response.getBody(), RecognizeResponse::class.java)
                    val results = ResultParser.parse(
                        json,
                        response.getExtras()?.getLong("RETRY_SESSION_ID", 0L) ?: 0L,
                        isNoNetwork
                    )
                    // An unparsable body becomes ret -1 even when errorCode was 0.
                    if (json == null) {
                        ret = -1
                    }
                    // Nonempty results end the session with no error call; empty results fall
                    // through to an error.
                    if (json != null && results.size > 0) {
                        val type = if (recognizeType == 0) 100 else 101
                        RecognizeReport.Result(type, type, type, "success")
                        Logger.Companion.info("Recognizer", "[onResult]report final result,resultType[$type]")
                        stopRecognize()
                        dispatchResults(results)
                        return
                    }
                }
            } else {
                // A null response is reported as code 0.
                ret = 0
            }

            // The last response reports 106, using -10601 while in the background; earlier
            // responses report 105.
            val code = if (last && isMIsBackground) -10601 else ret
            accessOnError(if (last) 106 else 105, code)
        }
    }
}
