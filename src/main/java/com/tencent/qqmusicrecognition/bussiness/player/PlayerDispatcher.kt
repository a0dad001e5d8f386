package com.tencent.qqmusicrecognition.bussiness.player

import com.tencent.blackkey.backend.frameworks.media.PlaybackControlRequest
import com.tencent.blackkey.backend.frameworks.media.audio.IAudioMediaPlayManager
import com.tencent.blackkey.platform.AppContext
import com.tencent.component.song.SongInfo
import com.tencent.qqmusicrecognition.util.PlaybackController
import io.reactivex.Observable

/**
 * The play controls of the app's play notification: what plays and whether it plays, from the
 * play repository, and the steps through the play list.
 */
class PlayerDispatcher(private val playRepo: PlayRepository) {

    val currentMediaObservable: Observable<SongInfo>
        get() = playRepo.currentMedia

    /** Whether the current song plays, each time that changes. */
    val playStateObservable: Observable<Boolean>
        get() = playRepo.playing

    fun hasPrevious(): Boolean = PlaybackController.getCurrentIndex() > 0

    fun hasNext(): Boolean {
        val data = PlaybackController.getPlayListData()
        return data.index + 1 < data.songs.size
    }

    fun play() {
        AppContext.get().getManager(IAudioMediaPlayManager::class.java)
            .mediaRequest(PlaybackControlRequest(PlaybackControlRequest.ACTION_PLAY))
    }

    fun pause() {
        PlaybackController.pause()
    }

    fun previous() {
        if (hasPrevious()) {
            PlaybackController.playAt(PlaybackController.getCurrentIndex() - 1)
        }
    }

    fun next() {
        if (hasNext()) {
            PlaybackController.playAt(PlaybackController.getCurrentIndex() + 1)
        }
    }
}
