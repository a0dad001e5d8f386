package com.tencent.qqmusicrecognition.util

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.tencent.blackkey.backend.frameworks.media.PlayProgressControlRequest
import com.tencent.blackkey.backend.frameworks.media.PlaybackControlRequest
import com.tencent.blackkey.backend.frameworks.media.StartPlayRequest
import com.tencent.blackkey.backend.frameworks.media.audio.IAudioMediaPlayManager
import com.tencent.blackkey.backend.frameworks.media.uri.MediaField
import com.tencent.blackkey.backend.frameworks.statistics.path.PlayExtraInfo
import com.tencent.blackkey.platform.AppContext
import com.tencent.component.song.SongInfo
import com.tencent.component.song.definition.SongQuality
import dordara.paradox.data.entity.PlayMediaInfo
import io.reactivex.disposables.Disposable
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's one way to play songs: it turns songs (or songs with the URL to play them from) into
 * play media, hands them to the app's audio play manager and keeps the list it last gave, so the
 * screens can ask for the current song and index and hear when the song changes.
 */
object PlaybackController {
    /** This controller, for Java callers. */
    @JvmField
    val shared: PlaybackController = this

    /** The scheme of the media URIs of songs played through their URL manager. */
    const val SONG_SCHEME = "song"

    /** The list last handed to the play manager and the index it started at. */
    class PlayListData(val songs: List<SongInfo>, val index: Int) {
        fun isSingle(): Boolean = songs.size == 1
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private val observers = CopyOnWriteArrayList<MusicChangedListener>()
    private val lock = Any()
    private var songs: List<SongInfo> = emptyList()
    private var medias: List<PlayMediaInfo> = emptyList()
    private var sessionId = 0L
    private var subscription: Disposable? = null
    private var currentMediaId = -1L
    private var observedManager: IAudioMediaPlayManager? = null

    private val manager: IAudioMediaPlayManager
        get() {
            val m = AppContext.get().getManager(IAudioMediaPlayManager::class.java)
            observe(m)
            return m
        }

    @JvmStatic
    @JvmOverloads
    fun setPlayList(list: List<SongInfo>, index: Int, play: Boolean, from: Int = 0) {
        start(list, list.map { songMedia(it) }, index, play, from)
    }

    @JvmStatic
    fun play(list: List<SongInfo>, index: Int, play: Boolean) = setPlayList(list, index, play)

    /** Puts songs after the current list; the current song plays on. */
    @JvmStatic
    @JvmOverloads
    fun addPlayList(list: List<SongInfo>, play: Boolean, from: Int = 0) {
        append(list, list.map { songMedia(it) }, play, from)
    }

    /** Songs played from the URL paired with each. */
    @JvmStatic
    fun setUrlPlayList(list: List<Pair<String, SongInfo>>, index: Int, play: Boolean) {
        start(list.map { it.second }, list.map { urlMedia(it.first, it.second) }, index, play, 0)
    }

    @JvmStatic
    fun addUrlPlayList(list: List<Pair<String, SongInfo>>, play: Boolean) {
        append(list.map { it.second }, list.map { urlMedia(it.first, it.second) }, play, 0)
    }

    /** Puts songs after the current list: played from the first of them, else the current song plays on. */
    private fun append(newSongs: List<SongInfo>, newMedias: List<PlayMediaInfo>, play: Boolean, from: Int) {
        val (allSongs, allMedias, index) = synchronized(lock) {
            Triple(songs + newSongs, medias + newMedias, currentMediaIndex)
        }
        val firstNew = allSongs.size - newSongs.size
        start(allSongs, allMedias, if (play) firstNew else maxOf(index, 0), play || manager.isPlayingState, from)
    }

    @JvmStatic
    fun pause() {
        manager.mediaRequest(PlaybackControlRequest(PlaybackControlRequest.ACTION_PAUSE))
    }

    /** Loads the current song without playing it when nothing is playing. */
    @JvmStatic
    fun prepare() {
        val (list, mediaList, index) = synchronized(lock) { Triple(songs, medias, currentMediaIndex) }
        if (list.isNotEmpty() && !manager.isPlayingState) {
            start(list, mediaList, maxOf(index, 0), false, 0)
        }
    }

    @JvmStatic
    fun seekTo(position: Int, play: Boolean) {
        manager.mediaRequest(PlayProgressControlRequest(position, play, 0))
    }

    @JvmStatic
    fun playAt(index: Int) {
        val (list, mediaList) = synchronized(lock) { Pair(songs, medias) }
        if (index in list.indices) {
            start(list, mediaList, index, true, 0)
        }
    }

    @JvmStatic
    fun getCurrentSong(): SongInfo? = synchronized(lock) { songs.getOrNull(currentMediaIndex) }

    @JvmStatic
    fun getCurrentIndex(): Int = currentMediaIndex

    /** The position in the current song, ms. */
    fun currentPlayPosition2(): Long = manager.currentProgress

    @JvmStatic
    fun getPlayList2(): List<PlayMediaInfo> = manager.getPlayList()

    @JvmStatic
    fun getPlayListData(): PlayListData = synchronized(lock) { PlayListData(songs, currentMediaIndex) }

    @JvmStatic
    fun addObserver(listener: MusicChangedListener) {
        observers.addIfAbsent(listener)
    }

    @JvmStatic
    fun removeObserver(listener: MusicChangedListener) {
        observers.remove(listener)
    }

    private val currentMediaIndex: Int
        get() = synchronized(lock) { medias.indexOfFirst { it.id == currentMediaId } }

    private fun start(list: List<SongInfo>, mediaList: List<PlayMediaInfo>, index: Int, play: Boolean, from: Int) {
        val m = manager
        val request = synchronized(lock) {
            songs = list
            medias = mediaList
            sessionId += 1
            StartPlayRequest(sessionId, mediaList, 0, 0, 0, play,
                    if (mediaList.isEmpty()) -1 else index.coerceIn(mediaList.indices),
                    PlayExtraInfo(null, from = from, stat = 0, statId = 0L), null)
        }
        m.mediaRequest(request)
    }

    /** Follows the manager's current media and tells the observers when it changes. */
    private fun observe(m: IAudioMediaPlayManager) {
        synchronized(lock) {
            if (observedManager === m) {
                return
            }
            subscription?.dispose()
            observedManager = m
            subscription = m.eventDispatcher.playStateEvents().subscribe { event ->
                val id = event.playMediaInfo.id
                val changed = synchronized(lock) {
                    val c = event.playMediaInfo.uri != Uri.EMPTY && id != currentMediaId
                    if (c) {
                        currentMediaId = id
                    }
                    c
                }
                if (changed) {
                    mainHandler.post { observers.forEach { it.onMusicChanged() } }
                }
            }
        }
    }

    private fun songMedia(song: SongInfo): PlayMediaInfo {
        val uri = Uri.Builder().scheme(SONG_SCHEME).authority("play")
                .appendQueryParameter(MediaField.id.name, song.id.toString())
                .appendQueryParameter(MediaField.mid.name, song.mid)
                .appendQueryParameter(MediaField.type.name, song.type.value.toString())
                .appendQueryParameter(MediaField.quality.name, SongQuality.NORMAL.value.toString())
                .build()
        return PlayMediaInfo.Companion.createFrom(uri, null).also { it.id = song.key }
    }

    private fun urlMedia(url: String, song: SongInfo): PlayMediaInfo =
            PlayMediaInfo.Companion.createFrom(Uri.parse(url), null).also { it.id = song.key }
}
