/*
 * Joins a room by id while the view model's joining flag is set. It asks ListenRepository to enter
 * the room and turns a failed response, or one with a non-zero parentCode, into a toast. On
 * success it refreshes the room list, finds the room locally or from the server, and passes it to
 * the view model to enter.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.tab

import android.content.Context
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.bussiness.listen_together.ListenRepository
import com.tencent.qqmusicrecognition.extensions.ToastKt.longToast
import com.tencent.qqmusicrecognition.extensions.ToastKt.toast
import com.tencent.qqmusicrecognition.extensions.ToastKt.toastError
import com.tencent.qqmusicrecognition.util.AppResources

internal class JoinRoomTask(private val viewModel: ListenTabViewModel, private val context: Context, private val joinRoomId: String) {
    suspend operator fun invoke() {
        this.viewModel.setJoining(true)
        // runCatching turns any exception from enterRoom into a null response, which then takes
        // the failure branch.
        val response = runCatching {
            ListenRepository.enterRoom(joinRoomId)
        }.getOrNull()
        if (response == null || response.parentCode != 0) {
            // A null response maps to -1, which matches neither special code, so it ends in the
            // generic enter-failed toast.
            val errorCode = response?.parentCode ?: -1
            if (errorCode == 1009) {
                toast(R.string.string_room_invite_expired)
            } else if (errorCode == 1010) {
                // For 1010 the server's msg is shown as a long toast; when msg is null, the
                // enter-failed string is shown instead.
                var errorMsg = response?.msg
                if (errorMsg == null) {
                    errorMsg = AppResources.getString(R.string.string_enter_failed)
                }
                longToast(errorMsg)
            } else {
                toastError(R.string.string_enter_failed)
            }
        } else if (this.viewModel.isEnterRoomPending()) {
            this.viewModel.setJoining(false)
            return
        } else {
            // Refreshed before the lookup so that getRoom searches the updated list.
            this.viewModel.getRoomListUseCase().refresh()
            // Fall back to fetching the room from the server when it is not in the local list
            var room = this.viewModel.getRoomListUseCase().getRoom(response.roomId)
            if (room == null) {
                room = ListenRepository.getRoomInfo(response.roomId)
            }
            this.viewModel.enterRoom(room, this.context)
        }
        // Reached by every failure branch and by the success path; only the pending case has
        // already cleared the flag.
        this.viewModel.setJoining(false)
    }
}
