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

    /** How many messages came since the newest shown one ([UnreadTipTrigger] clears it). */
    val unreadCount = MutableLiveData(0)

    /** Set when messages came; the row of the newest message, once shown, clears the unread count. */
    @JvmField
    var pendingCalculateUnread = false

    /** Loads the room's messages from number [baseNo] on. */
    suspend fun sendRequestMessageListEvent(baseNo: Int) {
        merge(ChatMsgRepository.getChatMsgList(roomId, baseNo))
    }

    /** Sends [content] as the user's message; a sent message joins the list. */
    suspend fun sendUserMessageEvent(content: String) {
        ChatMsgRepository.sendChatMsg(roomId, MsgType.UserMsg, content)?.let { merge(listOf(it)) }
    }

    /** The newest message was shown: nothing is unread. */
    class UnreadTipTrigger(private val useCase: ChatListUseCase) : () -> Unit {
        override fun invoke() {
            useCase.unreadCount.value = 0
        }
    }

    private fun merge(list: List<ChatMessage>) {
        handler.post {
            val before = messages.size
            list.forEach { messages[it.no] = it }
            val all = messages.values.toList()
            if (all.size > before) {
                unreadCount.postValue((unreadCount.value ?: 0) + all.size - before)
                pendingCalculateUnread = true
            }
            lastChatMessage = all.lastOrNull()
            chatMessageList.postValue(all)
        }
    }
}
