package com.tencent.qqmusicrecognition.bussiness.listen_together.chat

import android.os.Handler
import android.os.HandlerThread
import androidx.lifecycle.MutableLiveData
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.ChatMessage
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.MsgType

/**
 * The messages of one listen-together room: loads them page by page and sends the user's own.
 * The list is merged on [handlerThread] and published, ordered by message number, in [chatMessageList].
 */
class ChatListUseCase(val roomId: String) {

    val handlerThread = HandlerThread("ChatListUseCase").apply { start() }

    private val handler = Handler(handlerThread.looper)

    private val messages = sortedMapOf<Int, ChatMessage>()

    /** The room's messages known so far, oldest first. */
    val chatMessageList = MutableLiveData<List<ChatMessage>>()

    /** The newest message of the list. */
    @JvmField
    var lastChatMessage: ChatMessage? = null

    /** Loads the room's messages from number [baseNo] on. */
    suspend fun sendRequestMessageListEvent(baseNo: Int) {
        merge(ChatMsgRepository.getChatMsgList(roomId, baseNo))
    }

    /** Sends [content] as the user's message; a sent message joins the list. */
    suspend fun sendUserMessageEvent(content: String) {
        ChatMsgRepository.sendChatMsg(roomId, MsgType.UserMsg, content)?.let { merge(listOf(it)) }
    }

    private fun merge(list: List<ChatMessage>) {
        handler.post {
            list.forEach { messages[it.no] = it }
            val all = messages.values.toList()
            lastChatMessage = all.lastOrNull()
            chatMessageList.postValue(all)
        }
    }
}
