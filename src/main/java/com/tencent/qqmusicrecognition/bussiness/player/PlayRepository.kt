package com.tencent.qqmusicrecognition.bussiness.player

import com.bribetro.lyric.Lyric
import com.google.gson.annotations.SerializedName
import com.tencent.blackkey.backend.frameworks.lyric.load.LyricType
import com.tencent.blackkey.backend.frameworks.lyric.util.LyricFactory
import com.tencent.blackkey.backend.frameworks.media.audio.IAudioMediaPlayManager
import com.tencent.blackkey.backend.frameworks.media.event.MediaPlayStateEvent
import com.tencent.blackkey.platform.AppContext
import com.tencent.component.song.SongInfo
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.cgi.request.MusicRequest
import com.tencent.qqmusiccommon.cgi.response.listener.TypedModuleCallback
import com.tencent.qqmusicrecognition.cgi.CgiException
import com.tencent.qqmusicrecognition.util.MusicChangedListener
import com.tencent.qqmusicrecognition.util.PlaybackController
import dordara.paradox.modules.media.event.PlayListContentChangedEvent
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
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
        manager().eventDispatcher.playingStateChangedEvent.map { it.playing }
    }

    /** Each play state of the current media, on the main thread. */
    val playState: Observable<MediaPlayStateEvent> = Observable.defer {
        manager().eventDispatcher.playStateEvents().observeOn(AndroidSchedulers.mainThread())
    }

    /** The position in the current song (ms), read each 200 ms, on the main thread. */
    val positionChanged: Observable<Int> = Observable.interval(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
        .map { manager().currentProgress.toInt() }

    /**
     * A new play list, with the index it starts at, each time the current song comes from another
     * list; told on the main thread after what is due there (the page's pages are set by then).
     */
    val playListChanged: Observable<PlayListContentChangedEvent> = Observable.defer {
        var lastList: List<SongInfo>? = null
        currentMedia.filter {
            val list = PlaybackController.getPlayListData().songs
            (list !== lastList).also { lastList = list }
        }.map {
            PlayListContentChangedEvent(manager().lastSessionId, 0, PlaybackController.getCurrentIndex(),
                PlaybackController.getPlayList2(), emptyList())
        }.observeOn(AndroidSchedulers.mainThread())
    }

    companion object {
        const val LYRIC_MODULE = "lyric.LyricServer"
        const val LYRIC_METHOD = "GetPlainLyric"

        private fun manager() = AppContext.get().getManager(IAudioMediaPlayManager::class.java)

        /**
         * The song's lyrics from the server, as plain text (a header line, then a line a row); a
         * song without lyrics gives an empty map.
         */
        @JvmStatic
        fun loadLyrics(song: SongInfo): Single<Map<LyricType, Lyric>> = Single.create { emitter ->
            val param = JsonRequest().putLong("songId", song.id()).putString("songMid", song.mid)
            MusicRequest.sendWith(MusicRequest.create(LYRIC_MODULE, LYRIC_METHOD, param).build(),
                object : TypedModuleCallback<LyricGson>(LyricGson::class.java) {
                    override fun onSuccess(data: LyricGson) {
                        val lyric = data.lyric?.takeIf { it.isNotBlank() }?.let { LyricFactory.fromPlainText(it) }
                        emitter.onSuccess(lyric?.let { mapOf(LyricType.normal to it) } ?: emptyMap())
                    }

                    override fun onError(error: Int) {
                        emitter.onError(CgiException(error, "$LYRIC_MODULE.$LYRIC_METHOD failed", null))
                    }
                })
        }
    }

    class LyricGson {
        @SerializedName("lyric")
        var lyric: String? = null
    }
}
