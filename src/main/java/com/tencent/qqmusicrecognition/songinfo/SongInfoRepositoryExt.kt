/*
 * Extension helpers that turn numeric song ids into SongInfo objects, always using SongType.NORMAL
 * with keys from SongInfo.computeKey. songsById and songIdListToSongInfoList block the calling
 * thread on one batch lookup. fetchSongs and songAndSave suspend, and check the local store before
 * going to the network. Network results are saved in fire-and-forget GlobalScope coroutines, so
 * callers get their result before the save has finished.
 */
package com.tencent.qqmusicrecognition.songinfo

import com.tencent.blackkey.backend.frameworks.songinfo.SongInfoRepository
import com.tencent.blackkey.common.log.Logger
import com.tencent.component.song.SongId
import com.tencent.component.song.SongInfo
import com.tencent.component.song.definition.SongType
import com.tencent.qqmusicrecognition.extensions.AppComponents
import com.tencent.qqmusicrecognition.ext.withIO
import com.tencent.qqmusicrecognition.ext.suspendForResult
import com.tencent.qqmusicrecognition.ext.suspendOnSuccess
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Waits on blockingGet, so the calling thread is held until the whole batch resolves.
 */
fun SongInfoRepository.songsById(ids: List<Long>): List<SongInfo> = songs(ids.map {
    SongId(SongInfo.computeKey(it, SongType.NORMAL), it, SongType.NORMAL)
}, true).blockingGet()

suspend fun SongInfoRepository.fetchSongs(ids: List<Long>, forceNet: Boolean = false): List<SongInfo> {
    val binds = mutableListOf<SongInfo>()
    val needFetch = mutableListOf<Long>()
    ids.forEach { id ->
        if (forceNet) {
            needFetch += id
        } else {
            val finder = loadByKey(SongInfo.computeKey(id, SongType.NORMAL))
            val result = finder.suspendOnSuccess()
            if (result != null) {
                binds += result
            } else {
                needFetch += id
            }
        }
    }

    if (needFetch.isEmpty()) return binds

    // Only cache misses are requested; for example, ids [1,2,3] with 2 cached sends {1,3}.
    val fetched = searchNet(needFetch.associate { it to SongType.NORMAL }).blockingGet()
    val fetchedBinds = fetched.map { SongInfo(it) }
    GlobalScope.launch {
        AppComponents.getSongInfoManager().save(fetchedBinds, false).suspendOnSuccess()
    }

    val mixedBind = mutableListOf<SongInfo>()
    mixedBind += fetchedBinds
    mixedBind += binds
    // results follow the order of the requested ids
    val orderedBinds = mutableListOf<SongInfo>()
    // Every requested id must match a collected song or the whole call throws; a repeated id
    // yields repeated entries.
    ids.forEach { id ->
        mixedBind.find { it.id == id }
            ?.let { orderedBinds += it }
            ?: throw IllegalArgumentException("fetch song:$id failed")
    }

    return orderedBinds
}

suspend fun SongInfoRepository.songAndSave(songId: Long, forceSync: Boolean = false): SongInfo {
    val bind = withIO {
        val info = loadByKey(SongInfo.computeKey(songId, SongType.NORMAL)).suspendOnSuccess()
        if (info == null) {
            // On a cache miss, the network result is returned at once while its save runs in the
            // background.
            fromNet(songId, SongType.NORMAL).suspendForResult().also { saved ->
                GlobalScope.launch {
                    save(listOf(saved), false).suspendOnSuccess()
                }
            }
        } else {
            // forceSync still returns the cached copy; the refreshed song only reaches the store
            // later.
            if (forceSync) {
                GlobalScope.launch {
                    val saved = fromNet(songId, SongType.NORMAL).suspendForResult()
                    save(listOf(saved), false).suspendOnSuccess()
                }
            }
            info
        }
    }

    // Reached only when neither the store nor the network produced a song.
    return bind ?: throw SongInfoRepository.SongNotFoundException("songId[$songId] not found", null)
}

/**
 * songId list 转 SongInfo
 */
fun songIdListToSongInfoList(songIdList: List<Long>): List<SongInfo> {
    val startTime = System.currentTimeMillis()
    val songId = AppComponents.getSongInfoManager()
        .songs(songIdList.map {
            SongId(
                SongInfo.computeKey(it, SongType.NORMAL),
                it,
                SongType.NORMAL
            )
        }, true)
        .blockingGet()
    // Saves the songs just read, without waiting for the save to finish.
    GlobalScope.launch {
        AppComponents.getSongInfoManager().save(songId, false).suspendOnSuccess()
    }
    Logger.d("SongInfoExt", "songIdListToSongInfoList耗时：${System.currentTimeMillis() - startTime}ms, size = ${songIdList.size}}")
    return songId
}
