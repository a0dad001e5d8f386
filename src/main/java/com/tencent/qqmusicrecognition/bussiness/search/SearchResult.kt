package com.tencent.qqmusicrecognition.bussiness.search

import com.tencent.component.song.Song

/**
 * One song found by a search, with the text the server matched in it (a lyric line, say).
 */
class SearchResult(
    @JvmField val song: Song,
    @JvmField val tag: String?
)
