package com.tencent.qqmusicrecognition.bussiness.listen_together.tab

class RoomIdMatcher(private val roomId: String) : (ChatRoomInfoForTab) -> Boolean {
    override fun invoke(chatRoomInfo: ChatRoomInfoForTab): Boolean {
        return chatRoomInfo.roomId == roomId
    }
}
