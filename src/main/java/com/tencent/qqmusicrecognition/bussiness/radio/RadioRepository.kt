/*
 * Fetches radio station lists, pages of radio songs and song comments, and posts comments. Each
 * call builds one Cgi.simple request from a module/method pair and a parameter map, then awaits it
 * with suspendRequest. A failed or empty response becomes an empty list, a zero total or false.
 * The two radio calls sign each request with the same seconds timestamp they send.
 */
package com.tencent.qqmusicrecognition.bussiness.radio

import com.tencent.blackkey.common.utils.toMD5
import com.tencent.qqmusicrecognition.cgi.Cgi
import com.tencent.qqmusicrecognition.common.GsonResponse

class RadioRepository {
    suspend fun radioSongInfo(id: Int, page: Int = 0, size: Int = 20, random: Boolean = true, priority: Boolean = false): List<RadioSongInfo> {
        // Seconds, not milliseconds; one value feeds both "timestamp" and the signature, so the
        // two always match.
        val timestamp = System.currentTimeMillis() / 1000
        return Cgi.simple(
            "MusicRecognition.tangoRadio.RadioImpl" to "GetRadioSongInfo"
        ).setMap(
            mapOf(
                "id" to id,
                "timestamp" to timestamp,
                // request signature: MD5 of the timestamp followed by the salt
                "sign" to "${timestamp}YOUR_SIGN_SALT".toMD5(),
                "page" to page,
                "size" to size,
                "random" to random,
                "priority" to priority
            )
        ).suspendRequest<RadioSongInfoResp>()
            .getOrNull()?.radioSong ?: ArrayList()
    }

    suspend fun radioList() : List<RadioInfo> {
        val timestamp = System.currentTimeMillis() / 1000
        return Cgi.simple(
            "MusicRecognition.tangoRadio.RadioImpl" to "GetRadioListInfo"
        ).setMap(
            mapOf(
                "timestamp" to timestamp,
                "sign" to "${timestamp}YOUR_SIGN_SALT".toMD5()
            )
        ).suspendRequest<RadioListResp>()
            .getOrNull()?.radioList ?: ArrayList()
    }

    suspend fun commentList(songId : String, page : Int, size : Int = 100) : CommentData = Cgi.simple(
        "MusicRecognition.comment.Comment" to "FetchComment"
    ).setMap(
        mapOf(
            "song_id" to songId,
            "page" to page,
            "size" to size
        )
    ).suspendRequest<CommentListResp>().getOrNull().let { it ->
        val total = it?.data?.get("total")?.toString()?.toIntOrNull() ?: 0
        // The total comes from the "total" entry in the data map. A missing or non-numeric value
        // gives 0, so "42" becomes 42 and null becomes 0.
        CommentData(it?.comments ?: listOf(), total)
    }

    suspend fun addComment(songId: String,content: String): Boolean {
        val response = Cgi.simple(
            "MusicRecognition.comment.Comment" to "AddComment"
        ).setMap(
            mapOf(
                "song_id" to songId,
                "content" to content
            )
        ).suspendRequest<GsonResponse>().getOrNull()
        // A parentCode of zero or more counts as accepted. A null response maps to -1, so the
        // method returns false.
        if ((response?.parentCode ?: -1) >= 0) {
            // Even when parentCode is accepted, a "ret" of 10006 in the data still means the
            // comment was not added.
            if (response?.data?.get("ret")?.toString()?.toIntOrNull() == 10006) {
                return false
            }
            return true
        }
        return false
    }

    companion object
}
