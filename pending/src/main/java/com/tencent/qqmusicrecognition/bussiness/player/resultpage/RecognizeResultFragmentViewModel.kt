package com.tencent.qqmusicrecognition.bussiness.player.resultpage

import com.tencent.qqmusicrecognition.util.PlaybackController
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class RecognizeResultFragmentViewModel {

    // Coroutine body that toPlayer runs through launchOnIO: loads the songs into the player, then signals the page.
    internal class ToPlayerIoTask(
        private val model: RecognizeResultFragmentViewModel,
        private val list: MutableList<SongInfo>,
        private val ref: Ref.IntRef
    ) {
        suspend operator fun invoke(scope: CoroutineScope) {
            // ref.element is read when the task runs, not when it is built.
            PlaybackController.setPlayList(list, ref.element, true)
            // Posted after setPlayList so the page sees the loaded list; postValue because this
            // runs off the main thread.
            model.toPlayerLiveData.postValue(true)
        }
    }
}
