/*
 * Supplies the scouted song list and records like or dislike votes. fetchUserScoutSongs keeps its
 * previous result in currentSongs and drops the song just rejected. It then tops the list up to
 * ten with shuffled server songs that are neither in the stored "scout_dislike" list nor already
 * shown, and attaches song entities by position. updateScoutSongInfos picks one such replacement,
 * and doBoost sends the vote and adds the id to that dislike list on a successful dislike.
 */
package com.tencent.qqmusicrecognition.bussiness.scout

import com.tencent.blackkey.backend.frameworks.songinfo.SongInfoRepository
import com.tencent.blackkey.platform.AppContext
import com.tencent.qqmusicrecognition.base.mvvm.IUseCase
import com.tencent.qqmusicrecognition.bussiness.scout.data.ScoutBoostRepository
import com.tencent.qqmusicrecognition.bussiness.scout.data.bean.ScoutBoostActionResp
import com.tencent.qqmusicrecognition.bussiness.scout.data.bean.ScoutSongInfo
import com.tencent.qqmusicrecognition.events.ScoutDisLikeMessage
import com.tencent.qqmusicrecognition.extensions.BusExtKt
import com.tencent.qqmusicrecognition.songinfo.songsById
import com.tencent.qqmusicrecognition.persistent.SongListProviders

class ScoutBoostUseCase: IUseCase {
    private var currentSongs: List<ScoutSongInfo> = ArrayList()

    suspend fun fetchUserScoutSongs(
        unlike: ScoutSongInfo?
    ): List<ScoutSongInfo> {
        // The rejected song is matched by songId, while the later duplicate checks use equality of
        // the whole ScoutSongInfo.
        val songs = currentSongs.filter {
            if (unlike != null) {
                it.songId != unlike.songId   // 过滤
            } else {
                true
            }
        }

        var dislikes = SongListProviders.fetchSongs("scout_dislike")
        var remoteSongs = ScoutBoostRepository.getScoutBoostList(30)
        var count = 0
        /**
         *  因为去重后直接返回时如果存在list为空的情况，可能影响业务流程
         *  这里设置一个轮休机制：拉取3次，如果都拉不到新数据，那就复用当前的
         */
        while (remoteSongs.filterNot {
                it.songId.toLong() in dislikes
            }.filterNot {
                it in songs
            }.isEmpty() && ++count <= 3) {
            dislikes = SongListProviders.fetchSongs("scout_dislike")
            remoteSongs = ScoutBoostRepository.getScoutBoostList(30)
        }

        val freshSongs = remoteSongs.filterNot {
            it.songId.toLong() in dislikes
        }.filterNot {
            it in songs
        }
        // If every attempt yields nothing fresh, the raw server list is used, so disliked or
        // already shown songs can reappear.
        val additions = if (freshSongs.isEmpty()) {
            remoteSongs
        } else {
            freshSongs
        }

        // 拉一批新数据加入当前列表进行播放
        val newSongs = (songs + additions.shuffled().take(10 - songs.size))

        val entities = newSongs.map { it.songId.toLong() }
        val remoteEntities = AppContext.get().getManager(SongInfoRepository::class.java).songsById(entities)
        // Entities are matched by index, relying on songsById returning them in the order of the
        // ids. A shorter result leaves the trailing songs with a null entity.
        newSongs.forEachIndexed { index, songInfo ->
            songInfo.entity = remoteEntities.getOrNull(index)
        }

        currentSongs = newSongs

        return currentSongs
    }

    /**
     * The song that takes the place of a disliked one at [position] of the scouted songs [songs]
     * (the list without it): a musician's song that is neither disliked nor in [songs], with its
     * song entity; null when the server has none left.
     */
    suspend fun updateScoutSongInfos(songs: List<ScoutSongInfo>, position: Int): ScoutSongInfo? {
        val dislikes = SongListProviders.fetchSongs("scout_dislike")
        // Takes the first qualifying song in server order, with no shuffle or retry, unlike the
        // full fetch.
        val replacement = ScoutBoostRepository.getScoutBoostList(30).filterNot {
            it.songId.toLong() in dislikes
        }.firstOrNull {
            it !in songs
        } ?: return null
        replacement.entity = AppContext.get().getManager(SongInfoRepository::class.java)
            .songsById(listOf(replacement.songId.toLong())).firstOrNull()
        return replacement
    }

    suspend fun doBoost(isLike: Boolean, song: ScoutSongInfo): ScoutBoostActionResp {
        val resp = ScoutBoostRepository.boostOrNot(isLike, song.songId)
        if (resp.isSuccess) {
            if (!isLike) {
                // The dislike list is read, extended and saved back whole. A vote that fails on
                // the server leaves it unchanged.
                SongListProviders.saveSongs(
                    "scout_dislike",
                    SongListProviders.fetchSongs("scout_dislike") + song.songId.toLong()
                )
                BusExtKt.post2Bus(ScoutDisLikeMessage(song))
            }
        }

        return resp
    }

    companion object
}
