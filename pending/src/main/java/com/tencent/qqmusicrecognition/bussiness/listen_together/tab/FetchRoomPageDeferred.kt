package com.tencent.qqmusicrecognition.bussiness.listen_together.tab

import com.tencent.qqmusicrecognition.bussiness.listen_together.chat.ChatMsgRepository

class FetchRoomPageDeferred(private val info: ChatRoomInfoForTab, private val isFirstPage: Boolean) {
    suspend operator fun invoke() {
        val roomId = info.roomId
        val list =
            try {
                ChatMsgRepository.getUserChatMsgList(roomId, info.latestMessage?.no)
            } catch (e: Exception) {
                emptyList()
            }
        if (list.isNotEmpty()) {
            info.latestMessage = list.last()
            if (!isFirstPage) {
                info.unreadCount = info.unreadCount + list.size
            }
        }

    }
}
