package com.tencent.qqmusicrecognition.bussiness.listen_together.add_song

/** A song picked on the add-song page: its id, the list it came from and its source tab. */
data class AddSongWrapper(@JvmField val songId: Long, @JvmField val listId: Long = 0L, @JvmField val source: String)
