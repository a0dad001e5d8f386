package com.tencent.qqmusicrecognition.bussiness.listen_together.tab

import com.tencent.qqmusicrecognition.bussiness.listen_together.ListenRepository

class FetchRoomInfoDeferred(private val info: ChatRoomInfoForTab) {

    suspend operator fun invoke() {
        val roomId = info.roomId
        val roomInfo =
            try {
                ListenRepository.getRoomInfo(roomId)
            } catch (e: Exception) {
                null
            }
        if (roomInfo != null) {
            info.updateFrom(roomInfo)
            info.onPersonsChanged(info.persons)
        }
    }
}
