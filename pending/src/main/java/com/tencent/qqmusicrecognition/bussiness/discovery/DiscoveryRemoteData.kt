package com.tencent.qqmusicrecognition.bussiness.discovery

import com.tencent.blackkey.common.log.Logger
import com.tencent.component.song.SongInfo
import com.tencent.component.song.definition.SongType
import com.tencent.qqmusicrecognition.bussiness.favorite.FavoriteRepository
import com.tencent.qqmusicrecognition.bussiness.player.item.model.CellItemData
import com.tencent.qqmusicrecognition.bussiness.radio.RadioRepository
import com.tencent.qqmusicrecognition.cgi.Cgi
import com.tencent.qqmusicrecognition.common.GsonResponse
import com.tencent.qqmusicrecognition.extensions.AppComponents
import com.tencent.qqmusicrecognition.extensions.map
import com.tencent.qqmusicrecognition.extensions.toJSONObject
import com.tencent.qqmusicrecognition.extensions.withIO
import org.koin.core.KoinComponent
import org.koin.core.inject

class DiscoveryRemoteData :
    KoinComponent {
    private val repo: RadioRepository by inject()

    suspend fun getDiscoveryItemList(
        topID: Int
    ): List<SongInfo>? = runCatching {
        // Asks for one toplist, starting at offset 0, with at most 100 songs.
        val result: Result<GsonResponse> = Cgi.newBuilder("musicToplist.ToplistInfoServer" to "GetByIds")
            .setMap(
                mapOf(
                    "ids" to listOf(topID),
                    "offsets" to listOf(0),
                    "nums" to listOf(100)
                )
            )
            .await()
        // A failed request or missing data throws here, and the surrounding runCatching turns
        // that, or any missing JSON key below, into a null result.
        val jo = result.getOrNull()?.data!!
        // song ids of the toplist, each requested as a normal song
        val songs = jo.toJSONObject()
            .getJSONObject("toplist")
            .getJSONObject("$topID")
            .getJSONArray("song")
            .map { it.getLong("songId") }
            .associateWith { SongType.NORMAL }
        withIO {
            AppComponents.songManager.getSongInfoList(songs)
        }
    }.getOrNull()

    suspend fun getDiscoveryRadioData(): DiscoveryRadioData? {
        Logger.d(TAG, "getDiscoveryRadioData")
        val radioData = DiscoveryRadioData()
        val radioList = runCatching {
            repo.radioList()
        }.onFailure {
            Logger.e(TAG, "getDiscoveryRadioData", it)
        }.getOrElse { return null }

        return runCatching {
            radioData.apply {
                this.radioList =
                    radioList.filter { it.id != null }.map {
                        CellItemData(
                            it.name,
                            it.id,
                            it.desc,
                            it.pic,
                            it.radioListenCount
                        )
                    }
            }
        }.onFailure {
            Logger.e(TAG, "getDiscoveryRadioData", it)
        }.getOrNull()
    }

    suspend fun addFavorite(topId: Int, position: Int, songInfo: SongInfo): Boolean {
        Logger.d(TAG, "addFavorite topId = [$topId], position = [$position]")
        // topId and position are only logged; any exception from the repository is reported as
        // false.
        return try {
            FavoriteRepository.addFavorite(songInfo, 2)
        } catch (e: Exception) {
            false
        }
    }

    suspend fun removeFavorite(topId: Int, position: Int, songInfo: SongInfo): Boolean {
        Logger.d(TAG, "removeFavorite topId = [$topId], position = [$position]")
        return try {
            FavoriteRepository.removeFavorite(songInfo, 2)
        } catch (e: Exception) {
            false
        }
    }

    companion object {
        private const val TAG = "DiscoveryRemoteData"
    }
}
