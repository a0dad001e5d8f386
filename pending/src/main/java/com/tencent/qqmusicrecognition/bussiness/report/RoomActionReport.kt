/*
 * Builds room-action report events and sends them to ReportCenter from background coroutines. Each
 * companion entry point starts a new IO scope, resolves the room info (through ListenRepository
 * where needed), then builds a report whose data map carries room id, type, action and host uid.
 * Only the exit and share paths log failures, through their dedicated handlers.
 */
package com.tencent.qqmusicrecognition.bussiness.report

import com.tencent.qqmusicrecognition.bussiness.listen_together.ListenRepository
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.ChatRoomInfo
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RoomActionReport private constructor(roomInfo: ChatRoomInfo, action: String) :
        BaseReport("yqt_room") {

    companion object {

        fun onExitRoom(roomId: String) {
            // Room info is always fetched by id here, so a failed fetch stops the report and is
            // logged.
            CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, throwable -> ExitRoomErrorHandler(throwable) }).launch {
                ReportCenter.report(RoomActionReport(ListenRepository.fetchRoomInfo(roomId), "exit"))
            }
        }

        fun report(roomInfo: ChatRoomInfo, action: String) {
            // Any exception in this path, including a failed reload, is dropped with nothing
            // logged.
            CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> }).launch {
                // Reload the room info when the host uid is missing
                ReportCenter.report(RoomActionReport(if (roomInfo.hostUid.isBlank()) {
                    ListenRepository.fetchRoomInfo(roomInfo.roomId)
                } else {
                    roomInfo
                }, action))
            }
        }

        fun onRoomShared(roomId: String) {
            CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, throwable -> RoomSharedErrorHandler(throwable) }).launch {
                ReportCenter.report(RoomActionReport(ListenRepository.fetchRoomInfo(roomId), "share"))
            }
        }

    }

    override val data = mutableMapOf<String, String>().apply {
        put("roomid", roomInfo.roomId)
        // Room type is sent one-based: a type value of 0 is reported as "1".
        put("roomtype", (roomInfo.type.value + 1).toString())
        put("action", action)
        put("host_uid", roomInfo.hostUid)
    }

}
