/*
 * Copies a remote ChatRoomInfo into a tab-list ChatRoomInfoForTab and decodes the roomState bit
 * flags into isNewRoom and isMute. It then copies the same two flags, in the background, onto the
 * room object that ListenDatabase returns for this room's id.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.tab

import com.tencent.qqmusicrecognition.bussiness.listen_together.data.ChatRoomInfo
import com.tencent.qqmusicrecognition.bussiness.listen_together.db.ListenDatabase
import com.tencent.qqmusicrecognition.extensions.GlobalExceptionHandler
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal fun ChatRoomInfoForTab.updateFrom(remoteInfo: ChatRoomInfo): ChatRoomInfoForTab = apply {
    roomId = remoteInfo.roomId
    type = remoteInfo.type
    name = remoteInfo.name
    roomName.set(remoteInfo.name)
    songInfo = remoteInfo.songInfo
    persons = remoteInfo.persons
    latestMessage = remoteInfo.latestMessage
    // Re-stamps the copied latest message with this room's id. This is skipped when the remote
    // room has no latest message.
    val localMessage = latestMessage
    if (localMessage != null) {
        localMessage.roomId = roomId
    }
    updateTime = remoteInfo.updateTime
    hostName = remoteInfo.hostName

    // roomState packs flags as bits: 2 marks a new room and 4 a muted one. For example, roomState
    // 6 sets both flags, while 4 sets only isMute.
    val isNewState = (remoteInfo.roomState and 2) != 0
    val isMuteState = (remoteInfo.roomState and 4) != 0
    this.isNewRoom = isNewState
    this.isMute = isMuteState

    // 同步更新本地数据库中该房间的状态
    val handler: CoroutineExceptionHandler = GlobalExceptionHandler(CoroutineExceptionHandler, null)
    // This is fire-and-forget on GlobalScope, so the method returns before the query ends. The
    // flags come from the locals captured above, but roomId is read when the coroutine runs.
    // Nothing changes if get() or queryRoomInfo returns null.
    GlobalScope.launch(handler) {
        ListenDatabase.get()?.let { db ->
            db.queryRoomInfo(roomId)?.apply {
                isNewRoom = isNewState
                isMute = isMuteState
            }
        }
    }
}
