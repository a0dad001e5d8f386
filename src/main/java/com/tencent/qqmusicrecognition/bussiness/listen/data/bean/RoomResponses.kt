package com.tencent.qqmusicrecognition.bussiness.listen.data.bean

import androidx.annotation.IntDef
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.ChatRoomInfo
import com.tencent.qqmusicrecognition.common.GsonResponse

/** A room as its detail page knows it: the list's room and the members online in it. */
class ListenRoomInfo : ChatRoomInfo() {
    var online: List<String> = listOf()
}

/** The answer to GetInitRoomInfoByRoomId ([info]) and GetRoomInviteCode ([inviteCode]). */
class RoomInfoResp : GsonResponse() {
    var info: ListenRoomInfo? = null
    var inviteCode: String? = null
}

/**
 * A room's songs: the song the room's play started from, how long ago it started, and the gap
 * between two songs (milliseconds).
 */
class RoomSongListResp : GsonResponse() {
    var songList: List<ListenSongInfo> = listOf()
    var baseSong: ListenSongInfo? = null
    var elapsedTime: Long = 0L
    var songGap: Long = 0L
}

/** A member the room's heart beat reports. */
class ListenPerson(val personId: String = "", val online: Boolean = false)

class SendHeartBeatResp : GsonResponse() {
    var persons: List<ListenPerson>? = null
}

/** The commands of OperRoomSong. */
@IntDef(OperSongType.ADD, OperSongType.TOP)
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER)
annotation class OperSongType {
    companion object {
        /** Adds the songs at the end. */
        const val ADD = 2

        /** Moves the song to play next. */
        const val TOP = 3
    }
}

/** What OperRoomSet changes. */
@IntDef(RoomSetType.NAME, RoomSetType.PIC)
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER)
annotation class RoomSetType {
    companion object {
        const val NAME = 1
        const val PIC = 2
    }
}
