package com.tencent.qqmusicrecognition.bussiness.search

import com.tencent.component.song.Song

/**
 * One row of the search results: the song's name, its singers and album, the matched lyric, whether
 * it is dimmed (not playable here) and whether it is the song playing now.
 */
class ItemSearchResult(
    @JvmField val songName: String,
    @JvmField val singer: String,
    @JvmField val songLyric: String?,
    @JvmField val dimmed: Boolean,
    @JvmField val playing: Boolean,
    @JvmField val song: Song
)
