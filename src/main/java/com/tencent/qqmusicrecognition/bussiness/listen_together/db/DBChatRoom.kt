package com.tencent.qqmusicrecognition.bussiness.listen_together.db

import com.tencent.qqmusicrecognition.bussiness.listen_together.data.RoomType

/** A row of chat_room. */
data class DBChatRoom(
    @JvmField val roomId: String,
    @JvmField val type: RoomType,
    @JvmField val name: String,
    @JvmField val lastReadMsg: DBChatMessage?,
    @JvmField val latestMsg: DBChatMessage?,
    @JvmField val unreadCount: Int,
    @JvmField val isTop: Boolean,
    @JvmField val isMute: Boolean,
    @JvmField val memberList: List<String>?,
    @JvmField val playingSongId: Long?,
    @JvmField val playingSongCreator: String?,
    @JvmField val bacResName: String?,
    @JvmField var lastInsertMsgNo: Int?
)

/** The chat_room columns an update of a stored room writes (not type, name or lastInsertMsgNo). */
data class DBChatRoomUpdateInfo(
    @JvmField val roomId: String,
    @JvmField val lastReadMsg: DBChatMessage?,
    @JvmField val latestMsg: DBChatMessage?,
    @JvmField val unreadCount: Int,
    @JvmField val isTop: Boolean,
    @JvmField val isMute: Boolean,
    @JvmField val memberList: List<String>?,
    @JvmField val playingSongId: Long?,
    @JvmField val playingSongCreator: String?,
    @JvmField val bacResName: String?
)
