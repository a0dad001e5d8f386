package com.tencent.qqmusicrecognition.bussiness.listen_together.tab

import com.tencent.qqmusicrecognition.bussiness.listen_together.db.ListenDatabase

class HandleMsgRoomIdsLaunch(private val rooms: ArrayList<ChatRoomInfoForTab>) {
    suspend operator fun invoke() {
        ListenDatabase.get()?.deleteRoom(rooms.map { it.roomId })
    }
}
