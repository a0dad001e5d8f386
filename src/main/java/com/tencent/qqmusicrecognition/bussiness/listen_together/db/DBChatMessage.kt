package com.tencent.qqmusicrecognition.bussiness.listen_together.db

import com.tencent.qqmusicrecognition.bussiness.listen_together.data.MsgType

/** A row of chat_message; [key] is "<roomId>:<no>". */
data class DBChatMessage(
    @JvmField val key: String,
    @JvmField val roomId: String,
    @JvmField val no: Int,
    @JvmField val msgType: MsgType,
    @JvmField val content: String,
    @JvmField val sender: String,
    @JvmField val sendTime: Long
)

/** A row of chat_person. */
data class DBPersonInfo(
    @JvmField val musicId: String,
    @JvmField val gender: Int,
    @JvmField val avatar: String,
    @JvmField val nickName: String,
    @JvmField val birthday: Long
)
