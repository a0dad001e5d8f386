package com.tencent.qqmusicrecognition.bussiness.favorite

import com.tencent.blackkey.backend.frameworks.songinfo.SongInfoRepository
import com.tencent.blackkey.platform.AppContext
import com.tencent.component.song.SongInfo
import com.tencent.component.song.definition.SongType
import com.tencent.qqmusiccommon.cgi.request.MusicRequest
import com.tencent.qqmusicrecognition.cgi.Cgi
import com.tencent.qqmusicrecognition.cgi.CgiException
import com.tencent.qqmusicrecognition.cgi.CgiRequestHelper
import io.reactivex.Single
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object MvVideoRepository {

    /**
     * The same field list is requested for single details and related lists.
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
        // A docId already present skips the network lookup.
        if (!songInfo.songInfo.docId.isNullOrBlank()) {
            return songInfo.songInfo.docId
        }
        val single = AppContext.get().getManager(SongInfoRepository::class.java).gsonFromNet2(
            songInfo.id, SongType.NORMAL
        )
        // Replaces the song's file info with the network result, so docId is read again from the
        // refreshed record afterwards; it may still be null.
        songInfo.file = suspendCancellableCoroutine { cont ->
            single.subscribe({ cont.resume(it) }, { cont.resumeWithException(it) })
        }
        return songInfo.songInfo?.docId
    }

    suspend fun getVideoDetail(vid: String): VideoDetail {
        val request = Cgi.simple("video.VideoDataServer", "get_video_info_batch").params(LinkedHashMap<String, Any>().apply {
            put("vidlist", listOf(vid))
            put("required", MV_DETAIL_REQUIRE)
        })
        val single = Single.create(RxRequestSingle(request))
            .map(VideoDetailMapper(vid))
        return suspendCancellableCoroutine { cont ->
            single.subscribe({ cont.resume(it) }, { cont.resumeWithException(it) })
        }
    }

    suspend fun getVideoUrl(vid: String): String {
        val request = Cgi.simple("gosrf.Stream.MvUrlProxy", "GetMvUrls").params(LinkedHashMap<String, Any>().apply {
            put("vids", listOf(vid))
            put("request_type", 10001)
            put("filetype", 40)
        })
        val single = Single.create(VideoUrlSubscriber(request)).map(VideoUrlMapper(vid))
        val infoList = suspendCancellableCoroutine<List<MvUrlDetail>> { cont ->
            single.subscribe({ cont.resume(it) }, { cont.resumeWithException(it) })
        }
        // Return the first non-empty free-flow url in comparator order
        infoList
            .sortedWith(MvUrlComparator())
            .forEach {
                // Entries whose url list is null or empty are passed over, and the next entry in
                // sorted order is tried.
                it.freeFlowUrl?.takeIf { it.isNotEmpty() }?.firstOrNull()?.let { return@getVideoUrl it }
            }
        // Also reached when the response holds no entries at all.
        throw CgiException(message = "vid[" + vid + "]" + "请求视频链接失败")
    }

    suspend fun getMvVideoRelateList(vid: String): List<VideoDetail> {
        val request = Cgi.simple("video.VideoLogicServer", "rec_video_byvid").params(LinkedHashMap<String, Any>().apply {
            put("vid", vid)
            put("required", MV_DETAIL_REQUIRE)
            put("support", 1)
        })
        Cgi.Request.logRequest(request.module, request.method, request.map)
        // suspendCoroutine ignores cancellation; the coroutine stays suspended until the listener
        // resumes it.
        val result = suspendCoroutine<Result<MvVideoRelateResp>> { cont ->
            val listener = MvVideoRelateListener(cont, request)
            val reqArgs = MusicRequest.simpleRequest(
                request.module!!,
                request.method!!,
                request.jsonRequest ?: Cgi.Request.buildJsonRequest(request.map)
            ).reqArgs()
            // Set before requestArgsConfig runs, so a config hook can override this timeout.
            reqArgs.setTimeout(10000)
            request.requestArgsConfig?.invoke(reqArgs)
            CgiRequestHelper.prepare(reqArgs, request.module!!, request.method!!)
            MusicRequest.sendRequest(reqArgs, listener)
        }
        // A failed Result or a null list both surface as this generic exception, without the
        // underlying cause.
        return result.getOrNull()?.list ?: throw CgiException(message = "exception in parsing response")
    }
}
