package com.tencent.qqmusicrecognition.bussiness.listen_together.data

import com.tencent.qqmusicrecognition.bussiness.listen.data.bean.ListenSongInfo

/**
 * A listen-together room as the rooms list knows it; the tab's row model builds on it.
 */
open class ChatRoomInfo {
    @JvmField
    var roomId: String = ""
    var type: RoomType = RoomType.Common
    var name: String = ""
    var songInfo: ListenSongInfo? = null
    var persons: List<PersonInfo2> = listOf()
    @JvmField
    var latestMessage: ChatMessage? = null
    var updateTime: Long = 0L
    var hostName: String = ""
    /** Flags: 2 marks the room new, 4 muted. */
    var roomState: Int = 0
    var timeInfo: RoomTimeInfo? = null
}

/** How long, in seconds, the room's members have listened together. */
class RoomTimeInfo(val time: Long = 0L)
