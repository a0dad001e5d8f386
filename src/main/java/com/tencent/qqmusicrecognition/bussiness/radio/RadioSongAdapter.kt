package com.tencent.qqmusicrecognition.bussiness.radio

import com.bribetro.lyric.Lyric
import com.tencent.blackkey.backend.frameworks.lyric.load.LyricType
import com.tencent.component.song.SongInfo

/** A song of the radio as the radio page shows it. */
typealias RadioUi = RadioSongAdapter.RadioSongUi
typealias RadioSongUi = RadioSongAdapter.RadioSongUi

class RadioSongAdapter {
    /** What a song's page shows: name, singer, picture, and the radio's record of the song. */
    class RadioSong(val songName: String, val singerName: String, val songPic: String, val info: RadioSongInfo)

    class RadioSongUi(@JvmField val song: RadioSong) {
        @JvmField
        var songId: Long? = null

        @JvmField
        var songMid: String? = null

        @JvmField
        var isLike: Boolean = false

        @JvmField
        var lyric: Map<LyricType, Lyric>? = null

        fun getSongInfo(): RadioSongInfo = song.info

        /** The song to play and to load the lyrics of. */
        fun songHandle(): SongInfo? = song.info.entity
    }
}
