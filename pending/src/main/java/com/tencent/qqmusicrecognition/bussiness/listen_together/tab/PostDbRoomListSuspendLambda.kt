package com.tencent.qqmusicrecognition.bussiness.listen_together.tab

import com.tencent.qqmusicrecognition.bussiness.listen_together.db.ListenDatabase

internal suspend fun RoomListUseCase.postDbRoomList(list: ArrayList<ChatRoomInfoForTab>, seq: Int) {
    val topList = ArrayList<ChatRoomInfoForTab>()
    val hasMsgList = ArrayList<ChatRoomInfoForTab>()
    val noMsgList = ArrayList<ChatRoomInfoForTab>()
    // A pinned room goes first, and a null latestMessage counts as zero messages.
    for (room in list) {
        if (room.isTop) {
            topList.add(room)
        } else if ((room.latestMessage?.no ?: 0) > 0) {
            hasMsgList.add(room)
        } else {
            noMsgList.add(room)
        }
    }
    val mergedList = ArrayList<ChatRoomInfoForTab>()
    mergedList.addAll(topList.sortRooms())
    mergedList.addAll(hasMsgList.sortRooms())
    // Rooms without messages are ordered by RoomIdComparator rather than sortRooms.
    mergedList.addAll(noMsgList.sortedWith(RoomIdComparator))

    // Only publish if no newer post has been started in the meantime
    if (seq == postSeq) {
        roomList.postValue(mergedList)
    }
    // A stale seq skips only the UI post, so the database still gets every list.
    ListenDatabase.get()?.insertOrUpdateRoomList(mergedList)
}
