/*
 * Handles each network response to a recognition request. Every call counts one return, and the
 * fifth return, after at least five sends, is the final one and stops recognition. A response with
 * error code 0 whose body parses and gives results stops recognition and dispatches those results.
 * Every other path ends in onError, with code 106 when the return is final and 105 otherwise.
 */
package com.tencent.qqmusicrecognition.recognize

import com.tencent.qqmusicplayerprocess.network.OnResultListener
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusiccommon.util.parser.JsonHelper
import com.tencent.qqmusicplayerprocess.network.CommonResponse

internal class ResultListener : OnResultListener.Stub() {
    override fun onResult(response: CommonResponse?) {
        with(Recognizer) {
            // the last expected response arrives once 5 requests were sent and 5 answered
            val last = returnCount.incrementAndGet() == 5 && sendCount >= 5
            Logger.Companion.info(
                "Recognizer",
                "[onResult] send=$sendCount,return=${returnCount.get()},max=5,final=$last"
            )
            if (last) {
                stopRecognize()
            }

            var ret: Int
            if (response != null) {
                // Removing the entry by requestId and disposing it ends its tracking; an unknown
                // id gives null, so nothing is disposed.
                requestMap.remove(response.requestId)?.dispose()
                ret = response.errorCode
                Logger.Companion.info("Recognizer", "[onResult]remove rid=${response.requestId},errorcode[$ret]")
                if (response.errorCode == 0) {
                    // A parse failure is caught by runCatching and gives null json, which sets ret
                    // to -1 below.
                    val json = runCatching { JsonHelper.fromJson(String(response.responseData ?: ByteArray(0)), RecognizeResponse::class.java) }.getOrNull()
                    val results = ResultParser.parse(
                        json,
                        response.mExtra?.getLong("RETRY_SESSION_ID", 0L) ?: 0L,
                        noNetwork
                    )
                    if (json == null) {
                        ret = -1
                    }
                    if (json != null && results.size > 0) {
                        val type = if (recognizeType == 0) 100 else 101
                        Logger.Companion.info("Recognizer", "[onResult]report final result,resultType[$type]")
                        stopRecognize()
                        dispatchResults(results)
                        return
                    }
                }
            } else {
                ret = 0
            }

            // On the final return while mIsBackground is set, the subcode becomes -10601, so a
            // final return in the background calls onError(106, -10601).
            val code = if (last && mIsBackground) -10601 else ret
            onError(if (last) 106 else 105, code)
        }
    }
}
