package com.tencent.qqmusicrecognition.bussiness.scout.data

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.cgi.request.MusicRequest
import com.tencent.qqmusiccommon.cgi.response.listener.TypedModuleCallback
import com.tencent.qqmusicrecognition.bussiness.scout.data.bean.ScoutSongInfo
import com.tencent.qqmusicrecognition.cgi.CgiException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The scouted songs the user has boosted, from the musician server.
 */
object ScoutBoostRepository {
    private const val MODULE = "MusicRecognition.tangoMusician.MusicianImpl"

    /** Up to [count] of the user's boosted songs, from the [offset]-th on, newest boost first. */
    suspend fun getMyScoutBoost(offset: Int, count: Int): List<ScoutSongInfo> =
        request<MyBoostListResp>(
            "GetMyBoostList",
            JsonRequest().putInt("offset", offset).putInt("count", count)
        ).list ?: emptyList()

    /** How many songs the user has boosted. */
    suspend fun getMyScoutBoostCount(): Int =
        request<MyBoostCountResp>("GetMyBoostCount", JsonRequest()).count

    /** Sends one module request; a failed request or module ends in a [CgiException] with its code. */
    private suspend inline fun <reified T> request(method: String, param: JsonRequest): T =
        suspendCancellableCoroutine { continuation ->
            MusicRequest.sendWith(
                MusicRequest.create(MODULE, method, param).build(),
                object : TypedModuleCallback<T>(T::class.java) {
                    override fun onSuccess(data: T) {
                        continuation.resume(data)
                    }

                    override fun onError(error: Int) {
                        continuation.resumeWithException(CgiException(error, "$MODULE.$method failed"))
                    }
                })
        }

    private class MyBoostListResp(@SerializedName("list") val list: List<ScoutSongInfo>?)

    private class MyBoostCountResp(@SerializedName("count") val count: Int)
}
