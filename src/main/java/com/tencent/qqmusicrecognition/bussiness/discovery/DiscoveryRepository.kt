package com.tencent.qqmusicrecognition.bussiness.discovery

import androidx.lifecycle.MutableLiveData
import com.tencent.blackkey.common.log.Logger
import com.tencent.component.song.SongInfo
import com.tencent.qqmusicrecognition.bussiness.player.item.data.CellListData
import com.tencent.qqmusicrecognition.bussiness.player.item.data.PlayerCellData
import com.tencent.qqmusicrecognition.bussiness.player.item.data.TitleCellData

class DiscoveryRepository {
    private val remoteData = DiscoveryRemoteData()
    private val cacheData = DiscoveryCacheData()
    val rankList = MutableLiveData<List<SongInfo>>()
    val radioInfo = MutableLiveData<DiscoveryRadioData>()
    private val favoritePosition = MutableLiveData<List<Int>>()

    /** The radio strip last loaded by [getRadio], null before. */
    val radioList: DiscoveryRadioData?
        get() = radioInfo.value

    suspend fun getRankReturn(topID: Int): List<SongInfo> {
        Logger.d("DiscoveryRepository", "getRankReturn topID = [$topID]")
        return cacheData.getDiscoveryItemList(topID) ?: remoteData.getDiscoveryItemList(topID).apply {
            cacheData.saveDiscoveryItemList(topID, this)
        } ?: emptyList()
    }

    suspend fun getRank(topID: Int) {
        Logger.d("DiscoveryRepository", "getRank topID = [$topID]")
        // LiveData.value may only be set on the main thread, so callers must resume there.
        rankList.value = getRankReturn(topID)
    }

    suspend fun preLoadRank(topID: Int) {
        Logger.d("DiscoveryRepository", "preLoadRank topID = [$topID]")
        if (cacheData.getDiscoveryItemList(topID) != null) {
            return
        }
        remoteData.getDiscoveryItemList(topID).apply {
            cacheData.saveDiscoveryItemList(topID, this)
        }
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

    suspend fun getRadio() {
        Logger.d("DiscoveryRepository", "getRadio")
        cacheData.getDiscovery()?.let {
            radioInfo.value = it
        } ?: run {
            remoteData.getDiscoveryRadioData().apply {
                radioInfo.value = this
                cacheData.setDiscovery(this)
            }
        }
    }

    suspend fun getRadioList(): DiscoveryRadioData? {
        Logger.d("DiscoveryRepository", "getRadio")
        return cacheData.getDiscovery() ?: remoteData.getDiscoveryRadioData().apply {
            cacheData.setDiscovery(this)
        }
    }

    /**
     * The feeds the result page shows under a recognised [song], each a title and its cells: the
     * radio strip (a horizontal list of the radios).
     */
    @Suppress("UNUSED_PARAMETER")
    suspend fun feeds(song: SongInfo): List<Pair<PlayerCellData?, PlayerCellData?>> {
        val radios = getRadioList()?.radioList.orEmpty()
        return if (radios.isEmpty()) emptyList() else listOf(Pair(TitleCellData("电台"), CellListData(radios)))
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
        if (remoteData.addFavorite(topId, position, songInfo)) {
            // Mirror the change in the cached favorite positions of this top list
            cacheData.cache?.favoritePositions?.get(topId)?.toMutableList()?.apply {
                add(position)
            }.let {
                cacheData.cache?.favoritePositions?.put(topId, it ?: listOf(position))
            }
            return true
        }
        return false
    }

    suspend fun removeFavorite(topId: Int, position: Int): Boolean {
        Logger.d("DiscoveryRepository", "removeFavorite topId = [$topId], position = [$position]")
        val songInfo = rankList.value?.getOrNull(position) ?: return false
        if (remoteData.removeFavorite(topId, position, songInfo)) {
            // Mirror the change in the cached favorite positions of this top list
            cacheData.cache?.favoritePositions?.get(topId)?.toMutableList()?.apply {
                // On a MutableList<Int> this removes the first element equal to position, not the
                // item at that index.
                remove(position)
            }.let {
                cacheData.cache?.favoritePositions?.put(topId, it ?: emptyList())
            }
            return true
        }
        return false
    }
}
