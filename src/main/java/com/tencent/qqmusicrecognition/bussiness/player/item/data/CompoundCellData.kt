package com.tencent.qqmusicrecognition.bussiness.player.item.data

import com.bribetro.lyric.Lyric
import com.tencent.blackkey.backend.frameworks.lyric.load.LyricType
import com.tencent.component.song.SongInfo

/** One page of the play page's pager: the song, whether it is a favourite, and its lyrics once loaded. */
class CompoundCellData(val song: SongInfo) {
    var isFav: Boolean = false

    var lyrics: Map<LyricType, Lyric>? = null
}
