package com.tencent.qqmusicrecognition.bussiness.listen_together.chat.holders

import com.tencent.qqmusicrecognition.bussiness.listen_together.data.ChatMessage
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.PersonInfo

/** A chat row: the message, its sender's profile and the time shown over it (blank: none). */
class ItemChatMessage(
    @JvmField val message: ChatMessage,
    @JvmField val personInfo: PersonInfo?,
    @JvmField val time: String?
) {
    /** Set once the row was shown. */
    @JvmField
    var markedRead = false
}
