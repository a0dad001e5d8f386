package com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab

/** The key of an add-song tab's type (0 favourites, 1 boosts, 2 history), the source its songs report. */
object TypeKeys {
    fun keyOf(type: Int): String = when (type) {
        0 -> "myFav"
        1 -> "myBoost"
        2 -> "history"
        else -> "recentPlay"
    }
}
