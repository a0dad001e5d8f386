package com.tencent.qqmusicrecognition.bussiness.favorite

import com.tencent.component.song.SongInfo
import com.tencent.qqmusicrecognition.bussiness.login.LoginManager
import com.tencent.qqmusicrecognition.bussiness.report.EventBus
import com.tencent.qqmusicrecognition.bussiness.report.FavoriteReport
import com.tencent.qqmusicrecognition.cgi.Cgi
import com.tencent.qqmusicrecognition.extensions.asSingle
import com.tencent.qqmusicrecognition.extensions.awaitOrException
import com.tencent.qqmusicrecognition.extensions.songinfo.songIdListToSongInfoList
import com.tencent.qqmusicrecognition.extensions.withIO
import io.reactivex.Single

object FavoriteRepository {
    suspend fun isFavorite(songId: Long?, songMid: String?): Boolean {
        // A null id or mid is sent as an empty string, and only a response status of exactly 1
        // counts as favorited.
        return Single.create(
            RxRequestOnSubscribe(Cgi.simple("platform.favourServer.FavourAsset" to "inFavAsset")
                .setMap(
                    mapOf(
                        "favType" to "favList",
                        "type" to 200,
                        "id" to (songId?.toString() ?: ""),
                        "mid" to (songMid ?: "")
                    )
                )
            )
        ).toObservable().asSingle().awaitOrException().status == 1

    }

    suspend fun addFavorite(song: SongInfo, from: Int): Boolean {
        return AddFavoriteRequest(song, from).execute().awaitOrException()
    }

    suspend fun removeFavorite(songInfo: SongInfo, from: Int): Boolean {
        return removeFavoriteList(listOf(songInfo), from)
    }

    suspend fun addOrRemoveFavorite(
        addFavorite: Boolean, songId: Long, songMid: String, from: Int
    ): Boolean {
        return if (addFavorite) {
            AddFavoriteRequest(songId, songMid, from).execute().awaitOrException()
        } else {
            // Removal goes through the reporting path, so it posts a FavoriteReport here, while
            // adding posts none.
            removeFavoriteListWithID(listOf(songId to songMid), from)
        }

    }

    private suspend fun removeFavoriteListWithID(
        songIdMidList: List<Pair<Long, String>>, from: Int
    ): Boolean {
        // An empty list returns false before any request is made and posts no report, so callers
        // cannot tell it apart from a failed removal.
        if (songIdMidList.isEmpty()) {
            return false
        }
        val success = withIO { RemoveFavoriteListRequest(songIdMidList).execute().awaitOrException() }
        // 2: removed, 4: failed
        val status = if (success) 2 else 4
        // Exactly one report is posted per call, whatever the list size, and it carries only the
        // first pair's mid.
        EventBus.post(
            FavoriteReport(
                status, from, songIdMidList.firstOrNull()?.second
            )
        )
        return success
    }

    /**
     * 删除收藏列表
     * 返回值表示是否删除成功
     * */
    suspend fun removeFavoriteList(songList: List<SongInfo>, from: Int): Boolean {
        // Order is kept, so the first song's mid is the one reported.
        val songIdList = songList.map {
            it.id to it.songMid
        }
        return removeFavoriteListWithID(songIdList, from)
    }
}
