/*
 * Callback that launches a coroutine running a JoinRoomTask for roomId, with failures passed to a
 * JoinRoomErrorLogger bound to the same view model.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.tab

import androidx.appcompat.app.AppCompatActivity

/**
 * ListenTabViewModel 中按 roomId 启动协程的回调，协程体与错误回调均持有本对象
 */
internal class JoinRoomAction(
    val viewModel: ListenTabViewModel,
    val roomId: String,
    val activity: AppCompatActivity
) : (Boolean) -> Unit {
    /**
     * isMute is ignored, and each coroutine run builds a new JoinRoomTask.
     */
    override fun invoke(isMute: Boolean) {
        viewModel.launchCoroutine(
            block = { JoinRoomTask(viewModel, activity, roomId)() },
            onError = JoinRoomErrorLogger(viewModel)::invoke
        )
    }
}
