/*
 * Sets isTop on the room that findRoomInfo returns for roomId from getDbRoomList; if nothing
 * matches, nothing changes.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.tab

internal suspend fun RoomListUseCase.onEnterRoomOnIO(roomId: String) {
    val list = getDbRoomList()
    val roomInfo = findRoomInfo(list, roomId)
    roomInfo?.isTop = true
}
