package com.tencent.qqmusicrecognition.bussiness.discovery

import androidx.lifecycle.MutableLiveData
import com.tencent.blackkey.common.log.Logger
import com.tencent.component.song.SongInfo

class DiscoveryRepository {
    private val remoteData = DiscoveryRemoteData()
    val rankList = MutableLiveData<List<SongInfo>>()

    suspend fun getRankReturn(topID: Int): List<SongInfo> {
        Logger.d("DiscoveryRepository", "getRankReturn topID = [$topID]")
        return remoteData.getDiscoveryItemList(topID) ?: emptyList()
    }

    suspend fun getRank(topID: Int) {
        Logger.d("DiscoveryRepository", "getRank topID = [$topID]")
        // LiveData.value may only be set on the main thread, so callers must resume there.
        rankList.value = getRankReturn(topID)
    }

    /**
     * The songs of the rank topID, null when they can't be had; they become the rank list that
     * favorites are added to and removed from. Callers must resume on the main thread.
     */
    suspend fun getRankSongs(topID: Int): List<SongInfo>? {
        Logger.d("DiscoveryRepository", "getRankSongs topID = [$topID]")
        val songs = remoteData.getDiscoveryItemList(topID)
        rankList.value = songs ?: emptyList()
        return songs
    }

    /** The positions of the user's favorites in the rank list topId, empty when unknown. */
    suspend fun getFavoritePositions(topId: Int): List<Int> {
        Logger.d("DiscoveryRepository", "getFavoritePositions topId = [$topId]")
        val songs = rankList.value ?: return emptyList()
        return remoteData.getFavoritePositions(topId, songs) ?: emptyList()
    }

    suspend fun addFavorite(topId: Int, position: Int): Boolean {
        Logger.d("DiscoveryRepository", "addFavorite topId = [$topId], position = [$position]")
        // A null list or a position outside it returns false.
        val songInfo = rankList.value?.getOrNull(position) ?: return false
        return remoteData.addFavorite(topId, position, songInfo)
    }

    suspend fun removeFavorite(topId: Int, position: Int): Boolean {
        Logger.d("DiscoveryRepository", "removeFavorite topId = [$topId], position = [$position]")
        val songInfo = rankList.value?.getOrNull(position) ?: return false
        return remoteData.removeFavorite(topId, position, songInfo)
    }
}
