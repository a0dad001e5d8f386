package com.tencent.qqmusicrecognition.bussiness.listen_together.tab

import com.tencent.qqmusicrecognition.bussiness.listen_together.chat.ChatMsgRepository

class FetchRoomCountDeferred(private val info: ChatRoomInfoForTab) {
    suspend operator fun invoke() {
        val roomId = info.roomId
        val list =
            try {
                ChatMsgRepository.getUserChatMsgList(roomId, info.lastReadMessage?.no)
            } catch (e: Exception) {
                emptyList()
            }
        info.unreadCount = list.size
    }
}
