package com.tencent.qqmusicrecognition.modular.url

import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import com.tencent.blackkey.backend.frameworks.media.MediaPlayResponse
import com.tencent.blackkey.backend.frameworks.media.PlayProgressControlRequest
import com.tencent.blackkey.backend.frameworks.media.PlaybackControlRequest
import com.tencent.blackkey.backend.frameworks.media.StartPlayRequest
import com.tencent.blackkey.backend.frameworks.media.audio.IAudioMediaPlayManager
import com.tencent.blackkey.backend.frameworks.media.event.IEventDispatcher
import com.tencent.blackkey.backend.frameworks.media.event.MediaPlayStateEvent
import com.tencent.blackkey.backend.frameworks.media.uri.MediaField
import com.tencent.blackkey.backend.frameworks.streaming.audio.QQMusicStreamingExtraArgs
import com.tencent.blackkey.backend.frameworks.streaming.audio.url.FetchExtraParam
import com.tencent.blackkey.backend.frameworks.streaming.url.ISongUrlManager
import com.tencent.blackkey.common.frameworks.runtime.IModularContext
import com.tencent.blackkey.common.log.Logger
import com.tencent.component.song.SongQualityUtil
import com.tencent.component.song.definition.SongQuality
import com.tencent.component.song.definition.SongType
import com.tencent.blackkey.platform.backend.framework.media.audio.service.AudioPlayService
import com.tencent.qqmusic.mediaplayer.BasePlayer
import com.tencent.qqmusic.mediaplayer.CommonPlayer
import com.tencent.qqmusic.mediaplayer.Source
import com.tencent.qqmusic.mediaplayer.upstream.DataSourceFactory
import com.tencent.qqmusic.mediaplayer.upstream.HttpDataSource
import dordara.paradox.data.entity.PlayMediaInfo
import dordara.paradox.modules.media.event.PlayErrorEvent
import dordara.paradox.modules.media.event.PlayingStateEvent
import dordara.wave.PlaybackException
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * The app's audio play manager. It plays the session's list in order: for each song it asks the
 * song-URL manager for the URL of the song's file (a media whose URI is itself an http(s) URL is
 * played from there), streams the file through a CommonPlayer and reports the player's states in
 * the numbering the play-state readers use (STATE_*; the player's own numbers are mapped in
 * [eventState]) with the media, whether it is playing, and the errors that end a song's playback.
 */
open class TangoAudioMediaPlayManager : IAudioMediaPlayManager {

    companion object {
        private const val TAG = "TangoAudioMediaPlayManager"

        // MediaPlayStateEvent.playState, in the numbering its readers (the focus handler, the play event manager,
        // the player screens) take
        /** No media playable: none, or its playback failed. */
        const val STATE_IDLE = 0
        /** A new media is loading. */
        const val STATE_PREPARING = 1
        const val STATE_PLAYING = 2
        const val STATE_PAUSED = 3
        /** Stopped, or played to its end. */
        const val STATE_STOPPED = 4

        // the CommonPlayer's states
        private const val PLAYER_NEW = 0
        private const val PLAYER_INITIALIZED = 1
        private const val PLAYER_PREPARED = 2
        private const val PLAYER_PREPARING = 3
        private const val PLAYER_STARTED = 4
        private const val PLAYER_PAUSED = 5
        private const val PLAYER_STOPPED = 6
        private const val PLAYER_COMPLETED = 7
        private const val PLAYER_RELEASED = 8
        private const val PLAYER_ERROR = 9

        /** The event state that reports a CommonPlayer state; null for a state that is no play state of its media. */
        private fun eventState(playerState: Int): Int? = when (playerState) {
            PLAYER_INITIALIZED, PLAYER_PREPARING -> STATE_PREPARING
            PLAYER_STARTED -> STATE_PLAYING
            // a prepared player that is not started at once holds its media paused
            PLAYER_PREPARED, PLAYER_PAUSED -> STATE_PAUSED
            PLAYER_STOPPED, PLAYER_COMPLETED -> STATE_STOPPED
            PLAYER_ERROR -> STATE_IDLE
            else -> null
        }
    }

    private lateinit var context: IModularContext

    private val lock = Any()
    private var playList: List<PlayMediaInfo> = emptyList()
    private var playIndex = -1
    private var player: CommonPlayer? = null
    private var playState = STATE_IDLE
    private var playerState = PLAYER_NEW
    private var startWhenPrepared = false

    private val playStateSubject =
        BehaviorSubject.createDefault(MediaPlayStateEvent(STATE_IDLE, MediaPlayStateEvent.getNULL_MEDIA()))
    private val playErrorSubject = PublishSubject.create<PlayErrorEvent>()
    private val playingStateSubject = BehaviorSubject.create<PlayingStateEvent>()

    final override var lastSessionId: Long = 0L
        private set

    final override var defaultQuality: Int = SongQuality.NORMAL.value

    override val eventDispatcher: IEventDispatcher = object : IEventDispatcher {
        override fun playStateEvents(): Observable<MediaPlayStateEvent> = playStateSubject

        override fun playErrorEvents(): Observable<PlayErrorEvent> = playErrorSubject

        override val playingStateChangedEvent: Observable<PlayingStateEvent>
            get() = playingStateSubject
    }

    override fun onCreate(context: IModularContext) {
        this.context = context
    }

    override fun onDestroy(context: IModularContext) {
        clearAll()
    }

    override val audioSessionId: Int
        get() = synchronized(lock) { player?.sessionId ?: 0 }

    override val currentProgress: Long
        get() = synchronized(lock) { player?.currentPosition ?: 0L }

    override val mediaDuration: Long
        get() = synchronized(lock) { player?.duration?.toLong() ?: 0L }

    override val isPlayingState: Boolean
        get() = synchronized(lock) { playerState == PLAYER_STARTED }

    override fun getPlayList(): List<PlayMediaInfo> = synchronized(lock) { ArrayList(playList) }

    override fun mediaRequest(request: StartPlayRequest): MediaPlayResponse {
        synchronized(lock) {
            lastSessionId = request.sessionId
            playList = ArrayList(request.mediaList)
            if (playList.isEmpty()) {
                releasePlayer()
                playIndex = -1
                updateState(STATE_IDLE, MediaPlayStateEvent.getNULL_MEDIA())
                return MediaPlayResponse(MediaPlayResponse.CODE_NO_MEDIA, "empty play list")
            }
            playIndex = if (request.startPosition == -1) 0 else request.startPosition
            open(playIndex, request.startPlay)
        }
        startPlayService()
        return MediaPlayResponse(MediaPlayResponse.CODE_OK)
    }

    override fun mediaRequest(request: PlaybackControlRequest): MediaPlayResponse {
        synchronized(lock) {
            if (playIndex < 0) {
                return MediaPlayResponse(MediaPlayResponse.CODE_NO_MEDIA, "nothing to play")
            }
            when (request.action) {
                PlaybackControlRequest.ACTION_PLAY -> play()
                PlaybackControlRequest.ACTION_PAUSE, PlaybackControlRequest.ACTION_PAUSE_KEY -> pause()
                PlaybackControlRequest.ACTION_TOGGLE -> if (playerState == PLAYER_STARTED) pause() else play()
                PlaybackControlRequest.ACTION_STOP -> player?.stop()
                PlaybackControlRequest.ACTION_NEXT -> open((playIndex + 1) % playList.size, true)
                PlaybackControlRequest.ACTION_PREV -> open((playIndex - 1 + playList.size) % playList.size, true)
                else -> return MediaPlayResponse(MediaPlayResponse.CODE_BAD_REQUEST, "unknown action ${request.action}")
            }
        }
        return MediaPlayResponse(MediaPlayResponse.CODE_OK)
    }

    override fun mediaRequest(request: PlayProgressControlRequest): MediaPlayResponse {
        synchronized(lock) {
            val p = player ?: return MediaPlayResponse(MediaPlayResponse.CODE_NO_MEDIA, "nothing to seek")
            p.seekTo(request.position)
            if (request.startPlay) {
                play()
            }
        }
        return MediaPlayResponse(MediaPlayResponse.CODE_OK)
    }

    override fun clearAll() {
        synchronized(lock) {
            releasePlayer()
            playList = emptyList()
            playIndex = -1
            updateState(STATE_IDLE, MediaPlayStateEvent.getNULL_MEDIA())
        }
    }

    /** The play service holds the media session and the play notification while there is a list to play. */
    private fun startPlayService() {
        val root = context.rootContext
        try {
            ContextCompat.startForegroundService(root, Intent(root, AudioPlayService::class.java))
        } catch (e: Exception) {
            Logger.e(TAG, "[startPlayService] failed", e)
        }
    }

    private fun play() {
        val p = player
        when {
            p == null -> open(playIndex, true)
            playerState == PLAYER_PREPARED || playerState == PLAYER_PAUSED -> p.start()
            playerState == PLAYER_COMPLETED || playerState == PLAYER_STOPPED || playerState == PLAYER_ERROR -> open(playIndex, true)
            else -> startWhenPrepared = true
        }
    }

    private fun pause() {
        startWhenPrepared = false
        if (playerState == PLAYER_STARTED) {
            player?.pause()
        }
    }

    /** Drops the current player and starts loading the song at [index] on a worker thread. */
    private fun open(index: Int, startPlay: Boolean) {
        releasePlayer()
        playIndex = index
        startWhenPrepared = startPlay
        val media = playList[index]
        val newPlayer = CommonPlayer(PlayerSource(media))
        player = newPlayer
        Schedulers.io().scheduleDirect {
            try {
                val url = resolveUrl(media)
                Logger.i(TAG, "[open] $media from $url")
                synchronized(lock) {
                    if (player !== newPlayer) {
                        return@scheduleDirect
                    }
                    newPlayer.setDataSource(DataSourceFactory { HttpDataSource(Uri.parse(url), null) })
                    newPlayer.prepare()
                }
            } catch (e: Exception) {
                Logger.e(TAG, "[open] failed to load $media", e)
                synchronized(lock) {
                    if (player === newPlayer) {
                        fail(media, PlaybackException("播放错误：${e.message}", e))
                    }
                }
            }
        }
    }

    /** The URL of the media's file: the media URI itself when it is http(s), else the song-URL manager's. */
    private fun resolveUrl(media: PlayMediaInfo): String {
        val uri = media.uri
        if (uri.scheme == "http" || uri.scheme == "https") {
            return uri.toString()
        }
        val query = HashMap<String, String>()
        for (name in uri.queryParameterNames) {
            query[name] = uri.getQueryParameter(name) ?: ""
        }
        val songType = SongType.of(query[MediaField.type.name]?.toIntOrNull() ?: SongType.NORMAL.value)
        val quality = query[MediaField.quality.name]?.toIntOrNull()?.let { SongQuality.of(it) } ?: SongQuality.of(defaultQuality) ?: SongQuality.NORMAL
        val args = QQMusicStreamingExtraArgs(songType, quality, query, SongQualityUtil.QualityType.Play)
        return context.getManager(ISongUrlManager::class.java).fetch(args, FetchExtraParam(), false).urlByNet
    }

    private fun releasePlayer() {
        val p = player ?: return
        player = null
        playerState = PLAYER_RELEASED
        try {
            p.release()
        } catch (e: Exception) {
            Logger.e(TAG, "[releasePlayer] failed", e)
        }
    }

    /** Takes the current player's new state and reports it, where it is a play state of [media]. */
    private fun onPlayerState(state: Int, media: PlayMediaInfo) {
        playerState = state
        eventState(state)?.let { updateState(it, media) }
    }

    private fun updateState(state: Int, media: PlayMediaInfo) {
        val wasPlaying = playState == STATE_PLAYING
        playState = state
        playStateSubject.onNext(MediaPlayStateEvent(state, media))
        val playing = state == STATE_PLAYING
        if (playing != wasPlaying) {
            playingStateSubject.onNext(PlayingStateEvent(lastSessionId, playing))
        }
    }

    private fun fail(media: PlayMediaInfo, error: PlaybackException) {
        onPlayerState(PLAYER_ERROR, media)
        playErrorSubject.onNext(PlayErrorEvent(lastSessionId, media, error, true))
    }

    /** Follows one CommonPlayer; events of a player that was replaced are dropped. */
    private inner class PlayerSource(private val media: PlayMediaInfo) : Source {
        private fun isCurrent(p: BasePlayer) = player === p

        override fun onStateChanged(p: BasePlayer, state: Int) {
            synchronized(lock) {
                // the release of a replaced player, the prepared state (taken in onPrepared, once it is known whether the
                // player starts) and the error state (reported with its cause in onError) are left to those places
                if (state == PLAYER_RELEASED || state == PLAYER_PREPARED || state == PLAYER_ERROR || (player != null && !isCurrent(p))) {
                    return
                }
                onPlayerState(state, media)
            }
        }

        override fun onPrepared(p: BasePlayer) {
            synchronized(lock) {
                if (!isCurrent(p)) {
                    return
                }
                if (startWhenPrepared) {
                    startWhenPrepared = false
                    (p as CommonPlayer).start()
                } else {
                    onPlayerState(PLAYER_PREPARED, media)
                }
            }
        }

        override fun onStarted(p: BasePlayer) {}

        override fun onSeekComplete(p: BasePlayer, position: Int) {}

        override fun onError(p: BasePlayer, what: Int, extra: Int, errorCode: Int) {
            synchronized(lock) {
                if (isCurrent(p)) {
                    fail(media, PlaybackException("播放错误：($what, $extra, $errorCode)", null))
                }
            }
        }

        override fun onEnded(p: BasePlayer) {
            synchronized(lock) {
                if (isCurrent(p) && playIndex + 1 < playList.size) {
                    open(playIndex + 1, true)
                }
            }
        }
    }
}
