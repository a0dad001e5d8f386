package com.tencent.qqmusicrecognition.bussiness.listen_together.tab

import androidx.lifecycle.MutableLiveData
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.AppState
import com.tencent.qqmusicrecognition.base.mvvm.IUseCase
import com.tencent.qqmusicrecognition.bussiness.listen_together.ReceiveChatMessage
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.isUserMsg
import com.tencent.qqmusicrecognition.bussiness.listen_together.db.ListenDatabase
import com.tencent.qqmusicrecognition.util.InstalledAppScanner
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ListenDotUseCase : IUseCase {

    companion object {
        private const val TAG = "ListenDotUseCase"
    }

    val dotVisible = MutableLiveData<Boolean>()

    private var isTabSelected = false

    init {
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveChatMsg(message: ReceiveChatMessage) {
        if (isTabSelected ) {
            //用户在聊天频道，不显示小红点
            return
        }

        if (message.chatMessage.isUserMsg()) {
            // Errors from the database query are logged instead of crashing the app.
            val handler = CoroutineExceptionHandler { _, e ->
                Logger.e(TAG, "onReceiveChatMsg failed.", e)
            }
            CoroutineScope(Dispatchers.IO + handler).launch {
                ListenDatabase.get()?.let {
                    val room = it.db.chatRoomDao().getChatRoom(message.chatMessage.roomId)
                    // a room without a stored flag is skipped
                    val isNewRoom = if (room != null) room.isNewRoom else false
                    // A room missing from the database counts as not new, so its messages can
                    // still raise the dot; the dot is raised only while the app is in the
                    // background.
                    if (isNewRoom == false &&
                        !AppState.isInForeground()
                    ) {
                        // postValue, because this runs on an IO thread, where setting value
                        // directly would throw.
                        dotVisible.postValue(true)
                        InstalledAppScanner.scan(200L)
                    }
                }
            }
        }
    }


    fun setListenTabSelect(select: Boolean) {
        Logger.d(TAG, "set tab select=$select")
        isTabSelected = select

        if (isTabSelected) {
            // Opening the tab always clears the dot; must run on the main thread.
            dotVisible.value = false
        }
    }
}
