package com.tencent.qqmusicrecognition.bussiness.scout.data

import com.google.gson.JsonPrimitive
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusicrecognition.bussiness.scout.data.bean.ScoutBoostActionResp
import com.tencent.qqmusicrecognition.bussiness.scout.data.bean.ScoutSongInfo
import com.tencent.qqmusicrecognition.bussiness.scout.data.bean.SingerDetailItem
import com.tencent.qqmusicrecognition.cgi.requestModule

/**
 * The scouted songs the user has boosted, from the musician server.
 */
object ScoutBoostRepository {
    private const val MODULE = "MusicRecognition.tangoMusician.MusicianImpl"

    /** Up to [count] of the user's boosted songs, from the [offset]-th on, newest boost first. */
    suspend fun getMyScoutBoost(offset: Int, count: Int): List<ScoutSongInfo> =
        requestModule<MyBoostListResp>(
            MODULE, "GetMyBoostList",
            JsonRequest().putInt("offset", offset).putInt("count", count)
        ).list ?: emptyList()

    /** How many songs the user has boosted. */
    suspend fun getMyScoutBoostCount(): Int =
        requestModule<MyBoostCountResp>(MODULE, "GetMyBoostCount", JsonRequest()).count

    /** Up to [count] of the musicians' songs, picked at random by the server. */
    suspend fun getScoutBoostList(count: Int): List<ScoutSongInfo> =
        requestModule<MyBoostListResp>(
            MODULE, "GetAllList",
            JsonRequest().putInt("size", count).putElement("random", JsonPrimitive(true))
        ).list ?: emptyList()

    /**
     * Boosts the song [songId] when [isLike], else marks it disliked. No code in the tree names
     * the server's method for this; BoostSong is named after the call.
     */
    suspend fun boostOrNot(isLike: Boolean, songId: Int): ScoutBoostActionResp =
        requestModule(
            MODULE, "BoostSong",
            JsonRequest().putInt("song_id", songId).putElement("like", JsonPrimitive(isLike))
        )

    /** Up to [count] of the ids of the musician [singerMid]'s songs, from the [offset]-th on. */
    suspend fun getSingerSongList(singerMid: String, offset: Int, count: Int): List<Int> =
        requestModule<SingerSongListResp>(
            MODULE, "GetSingerSongList",
            JsonRequest().putString("singer_mid", singerMid).putInt("offset", offset).putInt("count", count)
        ).list ?: emptyList()

    /** The musician [singerMid]: its mid and description. */
    suspend fun getSingerDetail(singerMid: String): SingerDetailItem =
        requestModule(MODULE, "GetSingerDetail", JsonRequest().putString("singer_mid", singerMid))

    private class SingerSongListResp(@SerializedName("list") val list: List<Int>?)
    /**
     * Takes the songs [songIds] out of the user's boosted songs; true when the server did. No code
     * in the tree names the server's method for this; BatchUnBoost is named after the call.
     */
    suspend fun batchUnBoost(songIds: List<Long>): Boolean =
        requestModule<BatchUnBoostResp>(
            MODULE, "BatchUnBoost",
            JsonRequest().putLongList("song_ids", songIds)
        ).ret == 0
    private class BatchUnBoostResp(@SerializedName("ret") val ret: Int)

    private class MyBoostListResp(@SerializedName("list") val list: List<ScoutSongInfo>?)

    private class MyBoostCountResp(@SerializedName("count") val count: Int)
}
