/*
 * Creates a RoomType.Common room through ListenRepository and returns it. When creation throws a
 * CgiException, it shows an error toast and returns null instead. Other exceptions are not caught
 * and reach the caller.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.tab

import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.bussiness.listen_together.ListenRepository
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.RoomType
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.ChatRoomInfo
import com.tencent.qqmusicrecognition.cgi.CgiException
import com.tencent.qqmusicrecognition.extensions.ToastKt.toastErrorMessage
import com.tencent.qqmusicrecognition.util.AppResources

internal class NewRoomFetcher {
    suspend operator fun invoke(): ChatRoomInfo? {
        var roomInfo: ChatRoomInfo?
        try {
            roomInfo = ListenRepository.createRoom(RoomType.Common)
        } catch (exception: CgiException) {
            val defaultRoomNameCreateFail = AppResources.getString(R.string.string_create_room_failed)
            // The exception's own message is shown only for error codes 1005 and 1008
            val errorMessage = if (exception.code != 1005 && exception.code != 1008) defaultRoomNameCreateFail else exception.message ?: defaultRoomNameCreateFail
            toastErrorMessage(errorMessage)
            roomInfo = null
        }
        return roomInfo
    }
}
