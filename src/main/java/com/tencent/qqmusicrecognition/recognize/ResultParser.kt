package com.tencent.qqmusicrecognition.recognize

import com.tencent.blackkey.common.log.Logger
import com.tencent.component.song.SongInfo

/**
 * Turns the server's answer into results: the songs of a zero code, in the server's order.
 */
internal object ResultParser {
    fun parse(response: RecognizeResponse?, retrySessionId: Long, noNetwork: Boolean): ArrayList<RecognizeResult> {
        val results = arrayListOf<RecognizeResult>()
        if (response == null || response.code != 0) {
            return results
        }
        Logger.i("Recognizer", "[parse] session ${response.sessionId}, retry $retrySessionId, noNetwork $noNetwork")
        response.result?.forEach { item ->
            item.song?.let { results.add(RecognizeResult(SongInfo(it), item.score, it.interval.toDouble(), item.vibrate)) }
        }
        return results
    }
}
