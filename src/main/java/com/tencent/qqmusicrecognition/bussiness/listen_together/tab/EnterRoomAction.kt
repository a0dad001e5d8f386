/*
 * A (Boolean) -> Unit callback that, inside a coroutine started by
 * ListenTabViewModel.launchCoroutine, enters the room named by a ChatRoomEntry and passes
 * EnterRoomErrorHandler as the error callback.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.tab

import androidx.appcompat.app.AppCompatActivity
import com.tencent.qqmusicrecognition.bussiness.listen.data.ListenSongRepository
import com.tencent.qqmusicrecognition.events.ChatRoomEntry

/**
 * ListenTabViewModel.onRoomEnter 中的进房 invoke：
 * 本地已有该房间时直接进入，否则按 roomId 拉取房间信息后进入
 */
internal class EnterRoomAction(
    private val viewModel: ListenTabViewModel,
    private val entry: ChatRoomEntry,
    private val activity: AppCompatActivity
) : (Boolean) -> Unit {
    /**
     * The isMute argument is unused; the target room comes only from the entry.
     */
    override fun invoke(isMute: Boolean) {
        viewModel.launchCoroutine(
            block = {
                val entryId = entry.roomId
                val roomList = viewModel.getRoomListUseCase()
                val storedRoom = roomList.getRoomById(entryId)
                if (storedRoom != null) {
                    // A room already in the local room list is entered directly, with no fetch.
                    viewModel.enterRoom(storedRoom, activity)
                } else {
                    entryId.let {
                        // Otherwise the room info is fetched by id first; if this call throws,
                        // enterRoom is skipped.
                        val info = ListenSongRepository.getRoomInfo(it)
                        viewModel.enterRoom(info, activity)
                    }
                }
            },
            onError = EnterRoomErrorHandler
        )
    }
}
