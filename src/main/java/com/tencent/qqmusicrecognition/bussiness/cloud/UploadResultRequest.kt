package com.tencent.qqmusicrecognition.bussiness.cloud

import com.tencent.blackkey.common.log.Logger
import com.tencent.component.song.remotesource.entity.SongInfoGson
import com.tencent.qqmusicrecognition.cgi.Cgi
import com.tencent.qqmusicrecognition.common.GsonResponse
import com.tencent.qqmusiccommon.util.parser.JsonHelper

/**
 * Tells the link server the song recognised in a link's video, so that the next request for the
 * same link answers it at once ([UrlRespJson.cache]).
 */
class UploadResultRequest(private val url: String, private val song: SongInfoGson) {
    suspend fun start(): Boolean {
        val result = Cgi.Builder("music.explore.exploreserver", "UploadResult")
            .setMap(mapOf("url" to url, "song" to JsonHelper.toJson(song)))
            .suspendRequest<GsonResponse>()
        Logger.i("UploadResultRequest", "[start] $result")
        return result.isSuccess
    }
}
