package com.tencent.qqmusicrecognition.bussiness.listen.data.bean

import com.tencent.component.song.SongInfo
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.PersonInfo

/** A song added to a room: its id, who added it and from which pool. */
data class ListenSongInfo(val songId: Int, val creator: Long, val poolId: Long) {
    /** The song itself, once the song repository has loaded it. */
    @Transient
    var entity: SongInfo? = null

    /** Whether the room is playing it now. */
    @Transient
    var playing: Boolean = false

    /** The profile of the member who added it. */
    @Transient
    var userInfo: PersonInfo? = null

    /** How its row shows it: 1 playing now, 2 may be set on top, 3 may be played again, 4 played again. */
    @Transient
    var songState: Int = 0
}
