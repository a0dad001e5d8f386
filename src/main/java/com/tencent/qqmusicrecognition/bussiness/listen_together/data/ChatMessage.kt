package com.tencent.qqmusicrecognition.bussiness.listen_together.data

/**
 * One message of a listen-together room: its number in the room, who sent it and when.
 */
data class ChatMessage(
    @JvmField var roomId: String = "",
    @JvmField val no: Int = 0,
    @JvmField val msgType: MsgType = MsgType.UserMsg,
    @JvmField val content: String = "",
    @JvmField val fromUin: String = "",
    @JvmField val sendTime: Long = 0L
)

/**
 * The kind of a room message; [value] is the type the server takes.
 */
enum class MsgType(val value: Int) {
    UserMsg(0),
    SysMsg(1)
}

/** A message typed by a room member, as opposed to a system notice. */
val ChatMessage.isUserMsg: Boolean
    get() = msgType == MsgType.UserMsg

fun ChatMessage.getNo(): Int = no
