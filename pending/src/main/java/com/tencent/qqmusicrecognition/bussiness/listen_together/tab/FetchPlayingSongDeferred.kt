package com.tencent.qqmusicrecognition.bussiness.listen_together.tab

import com.tencent.qqmusicrecognition.bussiness.listen.util.ListenPlaybackUtils

class FetchPlayingSongDeferred(private val savedInfo: ChatRoomInfoForTab) {
    suspend operator fun invoke() {
        val song =
            try {
                val songFromRoom = ListenPlaybackUtils.getPlayingSong(savedInfo.roomId)
                if (songFromRoom != null) {
                    savedInfo.isTop = false
                }
                songFromRoom
            } catch (e: Exception) {
                null
            }
        savedInfo.setListenSongInfo(song)
    }
}
