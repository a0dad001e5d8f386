package com.tencent.qqmusicrecognition.bussiness.favorite

import com.tencent.component.song.SongInfo
import java.util.concurrent.ConcurrentHashMap

/** Which songs may be favourites, and the favourite state last heard for each song id. */
object ComplexPaint {
    private val cache = ConcurrentHashMap<Long, Boolean>()

    /** Songs of the catalogue may be favourites; a file on the device may not. */
    fun canFavorite(song: SongInfo): Boolean = song.id > 0 && !song.type.isLocal

    fun favoriteCache(): MutableMap<Long, Boolean> = cache
}
