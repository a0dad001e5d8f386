/*
 * Failure callback for entering a room: it shows the enter-failed toast and logs the throwable
 * under the ListenViewModel tag.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.tab

import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.R

/**
 * ListenTabViewModel.onRoomEnter 的错误回调：提示进房失败并记录日志
 */
internal object EnterRoomErrorHandler : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        com.tencent.qqmusicrecognition.extensions.ToastKt.toastError(R.string.string_enter_failed)
        Logger.e("ListenViewModel", "onRoomEnter failed.", t)
    }
}
