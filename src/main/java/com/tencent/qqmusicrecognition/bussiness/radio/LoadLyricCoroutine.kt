/*
 * Loads lyrics for a radio song as a suspend call: it tells the view model to prepare, gets a
 * lyric single from the play repository, suspends until that single reports back through the
 * callbacks, then stores the resulting map in the model.
 */
package com.tencent.qqmusicrecognition.bussiness.radio

import com.bribetro.lyric.Lyric
import com.tencent.blackkey.backend.frameworks.lyric.load.LyricType
import com.tencent.qqmusicrecognition.bussiness.player.PlayRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

class LoadLyricCoroutine(
    private val radioSong: RadioSongUi,
    private val model: DefaultRadioViewModel,
    private val scope: CoroutineScope
) {
    suspend operator fun invoke(): Map<LyricType, Lyric> {
        model.prepareLyric()
        // A null song handle throws here, before the model stores anything or any subscription
        // starts.
        val lyricSingle = PlayRepository.loadLyrics(radioSong.songHandle()!!)
        // Bridge the single's success/error callbacks into the coroutine
        return suspendCancellableCoroutine<Map<LyricType, Lyric>> { cont ->

            val ok = LyricSuccessCallback(cont)
            val error = LyricErrorCallback(cont)
            val disposable = lyricSingle.subscribe(ok, error)
            // Cancelling the calling coroutine disposes the subscription, which stops the pending
            // lyric load.
            cont.invokeOnCancellation { disposable.dispose() }

        }.also {
            model.storeLyric(it)
        }
    }
}
