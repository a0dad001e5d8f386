/*
 * Handles a failed room join: it shows the enter-failed error toast, clears the joining flag that
 * the join set on the view model, and logs the throwable.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.tab

import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.extensions.ToastKt.toastError

internal class JoinRoomErrorLogger(private val viewModel: ListenTabViewModel) {
    operator fun invoke(err: Throwable) {
        toastError(R.string.string_enter_failed)
        this.viewModel.setJoining(false)
        Logger.e("ListenViewModel", "joinRoom failed.", err)
    }
}
