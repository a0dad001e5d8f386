/*
 * Looks up music-video data for a song by talking to backend CGI services. getSongVid finds the
 * video id, either on the song itself or by fetching the song from the network. The other three
 * methods each build a request map, wait for the response in a suspend call, and turn it into
 * details, a play url or a list of related videos. The detail call and the related-video call
 * share the same list of requested fields.
 */
package com.tencent.qqmusicrecognition.bussiness.favorite

import com.tencent.blackkey.backend.frameworks.songinfo.SongInfoRepository
import com.tencent.blackkey.platform.AppContext
import com.tencent.component.song.SongInfo
import com.tencent.component.song.definition.SongType
import com.tencent.qqmusicrecognition.cgi.Cgi
import com.tencent.qqmusicrecognition.cgi.CgiException
import com.tencent.qqmusicrecognition.common.GsonResponse
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object MvVideoRepository {
    val instance: MvVideoRepository get() = this

    /**
     * Fields asked of the server for each video; both getVideoDetail and getMvVideoRelateList send
     * this list, so changing it changes both responses.
     */
    private val MV_DETAIL_REQUIRE = listOf(
        "vid",
        "type",
        "sid",
        "name",
        "desc",
        "playcnt",
        "cover_pic_medium",
        "singers",
        "uploader_nick",
        "duration",
        "pubdate"
    )

    suspend fun getSongVid(songInfo: SongInfo): String? {
        // A non-blank docId on the given song is returned as the vid with no network call; a null
        // or blank one falls through to a fresh fetch.
        if (!songInfo.songInfo.docId.isNullOrBlank()) {
            return songInfo.songInfo.docId
        }
        val single = AppContext.get().getManager(SongInfoRepository::class.java).fromNet(
            songInfo.id, SongType.NORMAL
        )
        // docId is read from the song as the network gives it; it may still be null.
        val fresh: SongInfo = suspendCancellableCoroutine { cont ->
            val disposable = single.subscribe({ cont.resume(it) }, { cont.resumeWithException(it) })
            // Cancelling the calling coroutine disposes the Rx subscription, so the song fetch is
            // dropped rather than resuming a finished continuation.
            cont.invokeOnCancellation { disposable.dispose() }
        }
        return fresh.songInfo.docId
    }

    suspend fun getVideoDetail(vid: String): VideoDetail {
        val request = Cgi.simple("video.VideoDataServer", "get_video_info_batch").setMap(LinkedHashMap<String, Any>().apply {
            put("vidlist", listOf(vid))
            put("required", MV_DETAIL_REQUIRE)
        })
        return VideoDetailMapper(vid).apply(request.suspendResponse(GsonResponse::class.java))
    }

    suspend fun getVideoUrl(vid: String): String {
        val request = Cgi.simple("gosrf.Stream.MvUrlProxy", "GetMvUrls").setMap(LinkedHashMap<String, Any>().apply {
            put("vids", listOf(vid))
            put("request_type", 10001)
            put("filetype", 40)
        })
        val infoList = VideoUrlMapper(vid).apply(request.suspendResponse(GsonResponse::class.java))
        // Return the first non-empty free-flow url in comparator order
        infoList
            .sortedWith(MvUrlComparator())
            .forEach {
                // Entries whose freeFlowUrl is null or an empty list are skipped; the first usable
                // entry returns its first url straight out of getVideoUrl.
                it.freeFlowUrl?.takeIf { it.isNotEmpty() }?.firstOrNull()?.let { return@getVideoUrl it }
            }
        throw CgiException(message = "vid[" + vid + "]" + "请求视频链接失败")
    }

    suspend fun getMvVideoRelateList(vid: String): List<VideoDetail> {
        val request = Cgi.simple("video.VideoLogicServer", "rec_video_byvid").setMap(LinkedHashMap<String, Any>().apply {
            put("vid", vid)
            put("required", MV_DETAIL_REQUIRE)
            put("support", 1)
        })
        // Any failure of the call or parse, and a response whose list is null, both end in the
        // same CgiException.
        val result = runCatching { request.suspendResponse(MvVideoRelateResp::class.java) }
        return result.getOrNull()?.list ?: throw CgiException(message = "exception in parsing response")
    }
}
