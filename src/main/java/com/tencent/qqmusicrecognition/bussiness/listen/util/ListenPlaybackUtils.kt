/*
 * Works out which song a listening room is playing now and how far into it. getCurPlaySong loads
 * the room's song list, stores its gap in the shared ListenRoomManager.songGap, and fetches song
 * details from the base song onward. It then passes the elapsed time to locatePlayIndex, which
 * reads that gap, so the gap must be set first.
 */
package com.tencent.qqmusicrecognition.bussiness.listen.util

import android.os.SystemClock
import com.tencent.blackkey.backend.frameworks.songinfo.SongInfoRepository
import com.tencent.blackkey.platform.AppContext
import com.tencent.component.song.SongInfo
import com.tencent.qqmusicrecognition.bussiness.listen.room.ListenRoomManager
import com.tencent.qqmusicrecognition.bussiness.listen.data.ListenSongRepository
import com.tencent.qqmusicrecognition.bussiness.listen.data.bean.ListenSongInfo
import com.tencent.qqmusicrecognition.songinfo.fetchSongs
import kotlinx.coroutines.coroutineScope

object ListenPlaybackUtils {
    // Steps through the songs (duration plus gap each) to find the one playing after elapsedTime.
    fun locatePlayIndex(songInfos: List<SongInfo>, elapsedTime: Long): Triple<Int, Long, Boolean> {
        var playIndex = 0
        var playOffset = elapsedTime
        var curSong = songInfos.getOrNull(playIndex)
        // The walk also stops when a song's duration is not positive. Example: gap 2000, durations
        // 180000 and 200000, elapsed 190000: 8000 is left at index 1, so the walk breaks there.
        while (curSong != null && curSong.duration() > 0) {
            if (playOffset < ListenRoomManager.songGap + curSong.duration()) {
                break
            } else {
                playOffset -= ListenRoomManager.songGap + curSong.duration()
            }
            curSong = songInfos.getOrNull(++playIndex)
        }
        // Gives the offset from the song's start, after its gap, so 8000 becomes 6000. A negative
        // value means playback is still in the gap.
        playOffset -= ListenRoomManager.songGap
        // The flag is true when the walk ran past the last song.
        return Triple(playIndex, playOffset, curSong == null)
    }

    fun padTimeUnit(num: Long): String {
        // Single digits get a leading zero, so 5 becomes "05".
        return if (num < 10) {
            "0$num"
        } else {
            num.toString()
        }
    }

    suspend fun getCurPlaySong(roomId: String): ListenSongInfo? {
        return coroutineScope {
            val roomSongResponse = ListenSongRepository.getRoomSongList(roomId)
            val now = SystemClock.uptimeMillis()
            ListenRoomManager.songGap = roomSongResponse.songGap
            // If the base song is not in the list, playback counts from the first song.
            val baseIndex = roomSongResponse.songList.indexOf(roomSongResponse.baseSong).let {
                if (it >= 0) it else 0
            }
            val baseEntities = roomSongResponse.songList.drop(baseIndex).map { it.songId.toLong() }
            val infoManager: SongInfoRepository = AppContext.get().getManager(SongInfoRepository::class.java)
            val songInfos = infoManager.fetchSongs(baseEntities, false)
            // Adds the time spent fetching song details to the elapsed time the server reported.
            val elapsedTime = roomSongResponse.elapsedTime + (SystemClock.uptimeMillis() - now)
            val (result, left, isCompleted) = locatePlayIndex(songInfos, elapsedTime)
            // When the list is finished, steps back to the last song.
            val correctIndex = if (isCompleted) result - 1 else result
            val index = correctIndex + baseIndex
            val currentSongInfo = roomSongResponse.songList.getOrNull(index)
            // songInfos starts at the base song, so the index is taken relative to baseIndex.
            currentSongInfo?.apply { entity = songInfos.getOrNull(index - baseIndex) }
            currentSongInfo?.apply { playing = !isCompleted }
            currentSongInfo
        }
    }

}
