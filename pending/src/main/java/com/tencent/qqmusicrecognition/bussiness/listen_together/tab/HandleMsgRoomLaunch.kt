package com.tencent.qqmusicrecognition.bussiness.listen_together.tab

import com.tencent.qqmusicrecognition.bussiness.listen_together.db.ListenDatabase

class HandleMsgRoomLaunch(private val roomId: String) {
    suspend operator fun invoke() {
        ListenDatabase.get()?.deleteRoom(listOf(roomId))
    }
}
