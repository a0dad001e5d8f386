package com.tencent.qqmusicrecognition.bussiness.player

import com.tencent.blackkey.backend.frameworks.media.audio.IAudioMediaPlayManager
import com.tencent.blackkey.platform.AppContext
import com.tencent.component.song.SongInfo
import com.tencent.qqmusicrecognition.util.MusicChangedListener
import com.tencent.qqmusicrecognition.util.PlaybackController
import io.reactivex.Observable
import io.reactivex.Single
import com.tencent.blackkey.backend.frameworks.songinfo.SongInfoRepository
import com.tencent.component.song.definition.SongType

/**
 * What the app plays: the current song of the play list (PlaybackController's) and the play
 * manager's state.
 */
class PlayRepository {

    /** The current song, now and each time it changes. */
    val currentMedia: Observable<SongInfo> = Observable.create { emitter ->
        val listener = object : MusicChangedListener {
            override fun onMusicChanged() {
                PlaybackController.getCurrentSong()?.let { emitter.onNext(it) }
            }
        }
        PlaybackController.addObserver(listener)
        emitter.setCancellable { PlaybackController.removeObserver(listener) }
        PlaybackController.getCurrentSong()?.let { emitter.onNext(it) }
    }

    /** The song [id] as the song repository has it (cache, database, else the server). */
    fun getSongInfo(id: Long): Single<SongInfo> =
        AppContext.get().getManager(SongInfoRepository::class.java).loadSong(id, SongType.NORMAL)

    /** Whether the current song plays, as the play manager tells it, each time that changes. */
    val playing: Observable<Boolean> = Observable.defer {
        AppContext.get().getManager(IAudioMediaPlayManager::class.java)
            .eventDispatcher.playingStateChangedEvent.map { it.playing }
    }
}
