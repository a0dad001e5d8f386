package com.tencent.qqmusicrecognition.bussiness.discovery

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.tencent.blackkey.common.log.Logger
import com.tencent.component.song.SongInfo
import com.tencent.component.song.remotesource.entity.SongInfoGson
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusicrecognition.bussiness.rank.RankListDetailGson
import com.tencent.qqmusicrecognition.cgi.requestModule

class DiscoveryRemoteData {

    suspend fun getDiscoveryItemList(
        topID: Int
    ): List<SongInfo>? = runCatching {
        // Asks for one toplist, starting at offset 0, with at most 100 songs; the answer carries
        // the songs themselves, so no second request for their details is needed.
        val result = requestModule<RankDetailResp>(
            "musicToplist.ToplistInfoServer", "GetDetail",
            JsonRequest().putInt("topId", topID).putInt("offset", 0).putInt("num", 100)
        )
        Logger.d(TAG, "getDiscoveryItemList topID = [$topID], title = [${result.data?.title}]")
        // A missing song list throws here, and the surrounding runCatching turns that, or a failed
        // request, into a null result.
        result.songInfoList!!.map { SongInfo(it) }
    }.onFailure {
        Logger.e(TAG, "getDiscoveryItemList", it)
    }.getOrNull()

    /**
     * The positions in [songs] of the user's favorites, or null when the server can't tell (a
     * failed request or a non-zero ret, e.g. when nobody is logged in).
     */
    suspend fun getFavoritePositions(topId: Int, songs: List<SongInfo>): List<Int>? = runCatching {
        val result = requestModule<FavStateResp>(
            FAVOR_MODULE, "inFavAssetBatch",
            JsonRequest().putString("favType", FAV_LIST_TYPE)
                .putLongList("ids", songs.map { it.id() })
                .putInt("type", SONG_FAV_ITEM_TYPE)
                .putInt("topId", topId)
        )
        // inFavs follows the order of the ids sent and 1 marks a favorite: [0,1,1,0] gives [1,2].
        if (result.ret != 0) null else result.inFavs.orEmpty().withIndex().filter { it.value == 1 }.map { it.index }
    }.onFailure {
        Logger.e(TAG, "getFavoritePositions", it)
    }.getOrNull()

    suspend fun addFavorite(topId: Int, position: Int, songInfo: SongInfo): Boolean {
        Logger.d(TAG, "addFavorite topId = [$topId], position = [$position]")
        // topId and position are only logged; any failure of the request is reported as false.
        return try {
            requestModule<JsonObject>(FAVOR_MODULE, "putFavAsset", favoriteParams(songInfo))
            true
        } catch (e: Exception) {
            false
        }
    }

    suspend fun removeFavorite(topId: Int, position: Int, songInfo: SongInfo): Boolean {
        Logger.d(TAG, "removeFavorite topId = [$topId], position = [$position]")
        return try {
            requestModule<JsonObject>(FAVOR_MODULE, "delFavAssetV2", favoriteParams(songInfo))
            true
        } catch (e: Exception) {
            false
        }
    }

    /** The song as the favorite list names it: its id as a string, its mid and the song type. */
    private fun favoriteParams(songInfo: SongInfo): JsonRequest =
        JsonRequest().putString("favType", FAV_LIST_TYPE)
            .putString("id", songInfo.id().toString())
            .putString("mid", songInfo.mid)
            .putInt("type", SONG_FAV_ITEM_TYPE)

    private class RankDetailResp(
        @SerializedName("data") val data: RankListDetailGson?,
        @SerializedName("songInfoList") val songInfoList: List<SongInfoGson>?
    )

    private class FavStateResp(
        @SerializedName("ret") val ret: Int,
        @SerializedName("inFavs") val inFavs: List<Int>?
    )

    companion object {
        private const val TAG = "DiscoveryRemoteData"
        private const val FAVOR_MODULE = "platform.favourServer.FavourAsset"
        private const val FAV_LIST_TYPE = "favList"
        private const val SONG_FAV_ITEM_TYPE = 200
    }
}
