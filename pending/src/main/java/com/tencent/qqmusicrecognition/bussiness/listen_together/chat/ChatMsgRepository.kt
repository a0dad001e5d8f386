package com.tencent.qqmusicrecognition.bussiness.listen_together.chat

import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.ChatMessage
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.MsgType
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.isUserMsg
import com.tencent.qqmusicrecognition.bussiness.listen_together.db.ListenDatabase
import com.tencent.qqmusicrecognition.bussiness.login.account.OpenIdUserManager
import com.tencent.qqmusicrecognition.cgi.Cgi
import com.tencent.qqmusicrecognition.ext.globalLaunch
import com.tencent.qqmusicrecognition.ext.toast

object ChatMsgRepository {

    private const val TAG = "ChatMsgRepository"

    suspend fun sendChatMsg(roomId: String, msgType: MsgType, content: String): ChatMessage? {
        val resp = Cgi.create("MusicRecognition.tangoListenWithyou.ListenImpl", "UploadRoomMsg")
            .params(mapOf("roomId" to roomId, "type" to msgType.value, "content" to content))
            .suspendRequest<SendChatMsgResp>()
            .getOrNull()
        Logger.d(TAG, "send chat msg, resp=$resp")
        if (resp != null && resp.parentCode == 0) {
            // Any response without parentCode 0, including a failed request, falls through to a
            // toast and returns null.
            return ChatMessage(roomId, resp.no, msgType, content, OpenIdUserManager.getUin(), resp.timestamp)
        }
        // 1006: the server rejected the content
        if (resp != null && resp.parentCode == 1006) {
            toast(R.string.string_content_illegal)
        } else {
            toast(R.string.string_chat_send_failed)
        }
        return null
    }

    suspend fun getChatMsgList(roomId: String, baseNo: Int?): List<ChatMessage> {
        val resp = Cgi.create("MusicRecognition.tangoListenWithyou.ListenImpl", "GetRoomMsgList")
            .params(mutableMapOf<String, Any>().apply {
                put("roomId", roomId)
                // baseNo is sent as the id of the message to start from
                if (baseNo != null) {
                    put("msgId", baseNo)
                }
            })
            .suspendRequest<ChatMsgListResp>()
            .getOrNull()
        // A failed request and an empty room both give an empty list, so callers cannot tell them
        // apart.
        val list = resp?.list ?: listOf()
        list.forEach { msg ->
            msg.roomId = roomId
        }
        if (list.isNotEmpty()) {
            // The database write runs in a separate global coroutine and is not awaited, so the
            // list is returned before caching finishes. An empty list skips the write.
            globalLaunch {
                ListenDatabase.get()?.onGetChatMessageList(roomId, list, baseNo)
            }
        }
        return list
    }

    suspend fun getUserChatMsgList(roomId: String, baseNo: Int?): List<ChatMessage> {
        val list = getChatMsgList(roomId, baseNo)
        // Filtering happens after getChatMsgList has already passed the full list, including
        // non-user messages, to the database.
        return list.filter { it.isUserMsg }
    }

}
