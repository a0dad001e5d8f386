/*
 * Sends and fetches chat messages for a listen-together room through one server module. Sending
 * builds the ChatMessage locally from the returned number and time, and shows a toast when it
 * fails. Fetching sets the room id on each returned message and saves non-empty pages to the local
 * database in the background. Both go through a helper that catches CgiException, logs its code
 * and maps it through a callback.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.chat

import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.ChatMessage
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.MsgType
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.isUserMsg
import com.tencent.qqmusicrecognition.bussiness.listen_together.db.ListenDatabase
import com.tencent.qqmusicrecognition.bussiness.login.account.OpenIdUserManager
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusicrecognition.cgi.CgiException
import com.tencent.qqmusicrecognition.cgi.requestModule
import com.tencent.qqmusicrecognition.ext.globalLaunch
import com.tencent.qqmusicrecognition.extensions.ToastKt

object ChatMsgRepository {

    private const val TAG = "ChatMsgRepository"
    private const val MODULE = "MusicRecognition.tangoListenWithyou.ListenImpl"

    suspend fun sendChatMsg(roomId: String, msgType: MsgType, content: String): ChatMessage? {
        // The error callback wraps the module's error code in a response, so a failure with code
        // 1006 reaches the checks below as parentCode 1006.
        val resp = request<SendChatMsgResp>(
            "UploadRoomMsg",
            JsonRequest().putString("roomId", roomId).putInt("type", msgType.value).putString("content", content)
        ) { SendChatMsgResp(parentCode = it) }
        Logger.d(TAG, "send chat msg, resp=$resp")
        if (resp != null && resp.parentCode == 0) {
            // The sender is the current user's uin and the time is the server's timestamp.
            return ChatMessage(roomId, resp.no, msgType, content, OpenIdUserManager.getUin(), resp.timestamp)
        }
        // 1006: the server rejected the content
        if (resp != null && resp.parentCode == 1006) {
            ToastKt.toast(R.string.string_content_illegal)
        } else {
            ToastKt.toast(R.string.string_chat_send_failed)
        }
        return null
    }

    suspend fun getChatMsgList(roomId: String, baseNo: Int?): List<ChatMessage> {
        val resp = request<ChatMsgListResp>("GetRoomMsgList", JsonRequest().apply {
            putString("roomId", roomId)
            // baseNo is sent as the id of the message to start from
            if (baseNo != null) {
                putInt("msgId", baseNo)
            }
        })
        val list = resp?.list ?: listOf()
        list.forEach { msg ->
            msg.roomId = roomId
        }
        if (list.isNotEmpty()) {
            // The save runs in its own launch, so the list returns without waiting for it. If
            // get() gives null, nothing is stored.
            globalLaunch {
                ListenDatabase.get()?.onGetChatMessageList(roomId, list, baseNo)
            }
        }
        return list
    }

    suspend fun getUserChatMsgList(roomId: String, baseNo: Int?): List<ChatMessage> {
        val list = getChatMsgList(roomId, baseNo)
        // The filter runs after the whole page has been saved, so non-user messages are still
        // stored.
        return list.filter { it.isUserMsg }
    }

    /**
     * Sends one module request; a failed module gives what [onModuleError] makes of its code (null by
     * default).
     */
    private suspend inline fun <reified T : Any> request(
        method: String,
        param: JsonRequest,
        crossinline onModuleError: (Int) -> T? = { null }
    ): T? = try {
        requestModule<T>(MODULE, method, param)
    } catch (e: CgiException) {
        Logger.e(TAG, "$MODULE.$method failed, code=${e.code}")
        // With the default callback a failure yields null, which getChatMsgList turns into an
        // empty list.
        onModuleError(e.code)
    }

}

/** The answer to UploadRoomMsg: the sent message's number and time; [parentCode] is the module's code. */
class SendChatMsgResp(val parentCode: Int = 0, val no: Int = 0, val timestamp: Long = 0L)

/** One page of a room's messages. */
class ChatMsgListResp(val list: List<ChatMessage>? = null)
