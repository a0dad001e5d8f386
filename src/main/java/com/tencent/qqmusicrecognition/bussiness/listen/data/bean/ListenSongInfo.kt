package com.tencent.qqmusicrecognition.bussiness.listen.data.bean

/** A song added to a room: its id, who added it and from which pool. */
data class ListenSongInfo(val songId: Int, val creator: Long, val poolId: Long)
