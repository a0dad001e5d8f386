package com.tencent.qqmusicrecognition.bussiness.listen_together.tab

import androidx.lifecycle.MutableLiveData
import com.tencent.qqmusicrecognition.base.mvvm.IUseCase
import com.tencent.qqmusicrecognition.bussiness.listen_together.ListenRepository
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.ChatRoomInfo
import com.tencent.qqmusicrecognition.bussiness.listen_together.db.ListenDatabase
import com.tencent.qqmusicrecognition.ext.globalLaunch

/**
 * The rooms of the tab: the server's list, merged into the rows the tab already shows (so a row's
 * unread state stays) and stored in the rooms' database.
 */
class RoomListUseCase : IUseCase {
    /** The rooms, as the tab's rows. */
    val roomList = MutableLiveData<List<ChatRoomInfoForTab>>()

    @Volatile
    private var rooms: List<ChatRoomInfoForTab> = listOf()

    /** Loads the rooms from the server. */
    suspend fun refresh() {
        val old = rooms
        val list = ListenRepository.getRoomList().map { remote ->
            (RoomInfoUtilsKt.findRoomInfo(old, remote.roomId) ?: ChatRoomInfoForTab()).updateFrom(remote).apply {
                latestMsg.set(latestMessage?.content)
            }
        }
        rooms = list
        roomList.postValue(list)
        // stored off the main thread, not awaited
        globalLaunch {
            ListenDatabase.get()?.insertOrUpdateRoomList(list)
        }
    }

    /** The rooms as last loaded. */
    fun roomListNow(): List<ChatRoomInfoForTab> = rooms

    /** The room [roomId] of the list, or null. */
    fun getRoom(roomId: String): ChatRoomInfo? = RoomInfoUtilsKt.findRoomInfo(rooms, roomId)

    fun getRoomById(roomId: String): ChatRoomInfo? = getRoom(roomId)
}
