package com.tencent.qqmusicrecognition.bussiness.scout.data

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusicrecognition.bussiness.scout.data.bean.ScoutSongInfo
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

    private class MyBoostListResp(@SerializedName("list") val list: List<ScoutSongInfo>?)

    private class MyBoostCountResp(@SerializedName("count") val count: Int)
}
