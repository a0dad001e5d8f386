package com.tencent.qqmusicrecognition.bussiness.discovery

/** A request to add the song at [position] of the rank [topId] to the user's favorites. */
data class RankFavoriteEvent(val topId: Int, val position: Int)
