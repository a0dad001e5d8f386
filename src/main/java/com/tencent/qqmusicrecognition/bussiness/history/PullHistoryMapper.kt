package com.tencent.qqmusicrecognition.bussiness.history

import com.tencent.component.song.SongInfo
import com.tencent.qqmusicrecognition.bussiness.history.response.PullHistoryResponseJson
import com.tencent.qqmusicrecognition.songinfo.songIdListToSongInfoList
import io.reactivex.functions.Function

/** The pulled history's songs, from the song store or the song server, in the pull's order. */
object PullHistoryMapper : Function<PullHistoryResponseJson, List<SongInfo>> {
    override fun apply(response: PullHistoryResponseJson): List<SongInfo> {
        val ids = response.songIds.orEmpty()
        return if (ids.isEmpty()) emptyList() else songIdListToSongInfoList(ids)
    }
}
