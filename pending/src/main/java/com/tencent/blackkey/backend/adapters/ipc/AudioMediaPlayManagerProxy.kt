/*
 * Lets this process use the audio play-manager interface while the actual player state and
 * commands live behind MusicProcess: most members forward unchanged to a play environment object,
 * and the event dispatchers are fetched from MusicProcess on each access. onCreate registers an
 * IPC connect listener and subscribes to play-session events, and onDestroy undoes both.
 * lastSessionId is written by the session subscription and by the listener on connect. On
 * disconnect, the listener pushes idle, not-playing and error events into the dispatcher's
 * subjects, then tries one throttled reconnect.
 */
package com.tencent.blackkey.backend.adapters.ipc

import android.net.Uri

import io.reactivex.disposables.CompositeDisposable

import com.tencent.blackkey.backend.frameworks.media.ChangeIndexRequest
import com.tencent.blackkey.backend.frameworks.media.ChangePlayMediaOnFlyRequest
import com.tencent.blackkey.backend.frameworks.media.DeletePlayMediaRequest
import com.tencent.blackkey.backend.frameworks.media.PlayProgressControlRequest
import com.tencent.blackkey.backend.frameworks.media.PlaybackControlRequest
import com.tencent.blackkey.backend.frameworks.media.StartPlayRequest
import com.tencent.blackkey.backend.frameworks.media.audio.ChangeRadioActionRequest
import com.tencent.blackkey.backend.frameworks.media.audio.IAudioMediaPlayManager
import com.tencent.blackkey.backend.frameworks.media.audio.RadioPlayRequest
import com.tencent.blackkey.backend.frameworks.media.audio.UpdateLocalInfoRequest
import com.tencent.blackkey.backend.frameworks.media.audio.UpdateMediaAttributeRequest
import com.tencent.blackkey.backend.frameworks.media.audio.radio.IRadioEventDispatcher
import com.tencent.blackkey.backend.frameworks.media.event.IEventDispatcher
import com.tencent.blackkey.backend.frameworks.media.event.MediaPlayStateEvent
import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.common.frameworks.runtime.IModularContext
import com.tencent.qqmusic.module.ipcframework.toolbox.IPC

import dordara.paradox.data.entity.PlayMediaInfo
import dordara.paradox.modules.media.event.PlayErrorEvent
import dordara.paradox.modules.media.event.PlayingStateEvent
import dordara.wave.PlaybackException

/**
 * Forwards [IAudioMediaPlayManager] calls to the play process and resets the
 * play state when the IPC connection to it drops.
 */
class AudioMediaPlayManagerProxy : IAudioMediaPlayManager {
    private val TAG = "AudioMediaPlayManagerProxy"
    /**
     * Captured once when the proxy is built, and every forwarding member below reuses it, while
     * onConnected fetches MusicProcess.playEnv() afresh.
     */
    private val playEnv = MusicProcess.playEnv()
    /**
     * Holds the session-state subscription so onDestroy can cancel it; after disposal, any later
     * add is disposed at once instead of being kept.
     */
    private val disposable = CompositeDisposable()

    /**
     * The disconnect handler tags its synthetic events with this id, so it should match the last
     * session the player reported.
     */
    override var lastSessionId: Long = 0L
        private set

    override fun onCreate(context: IModularContext) {
        // ipcListener is declared further down but is initialized during construction, so it is
        // non-null by the time onCreate runs.
        MusicProcess.addConnectListener(ipcListener)
        // keep track of the current play session
        disposable.add(eventDispatcher.observePlaySessionState().subscribe {
            lastSessionId = it.sessionId
        })
    }

    /**
     * Time of the last reconnect attempt in epoch milliseconds; while it is still 0 the
     * elapsed-time check always exceeds 1000, so the first disconnect always tries to reconnect.
     */
    private var lastCheckTimeMs = 0L

    private val ipcListener = object : IPC.IPCConnectListener {
        override fun onConnected() {
            Logger.i(TAG, "play service connected")
            // Re-read from the play process so the id matches whatever session it reports after
            // reconnecting.
            lastSessionId = MusicProcess.playEnv().lastSessionId
        }

        override fun onDisconnected() {
            Logger.w(TAG, "player service disconnected. reset play state to idle")
            // Requires the dispatcher to be an EventDispatcherProxy; any other type throws
            // ClassCastException before any reset event is emitted.
            with((eventDispatcher as EventDispatcherProxy)) {
                // State 0 paired with the null media, emitted so observers drop the current media.
                mediaPlayStateSubject.onNext(MediaPlayStateEvent(0, MediaPlayStateEvent.getNullMedia()))
                playingStateSubject.onNext(PlayingStateEvent(lastSessionId, false))
                playErrorSubject.onNext(PlayErrorEvent(
                    lastSessionId,
                    null,
                    PlaybackException("播放错误：服务异常断开", null),
                    true))

                // Example: a reconnect attempted at t=5000 and a drop at t=5800 gives 800 ≤ 1000,
                // so the handler logs and returns from onDisconnected (the lambda is inline)
                // without retrying; the reset events above are still sent.
                if (System.currentTimeMillis() - lastCheckTimeMs <= 1000) {
                    Logger.e(TAG, "tai hen da. service died immediately after reconnect")
                    return
                }

                Logger.i(TAG, "try reconnect")
                // Stamped before checkConnection so that a drop reported during that call falls
                // inside the throttle window.
                lastCheckTimeMs = System.currentTimeMillis()
                MusicProcess.checkConnection()
            }
        }
    }

    override fun onDestroy(context: IModularContext) {
        MusicProcess.removeConnectListener(ipcListener)
        disposable.dispose()
    }

    override val audioSessionId: Int
        get() = playEnv.audioSessionId
    override fun clearAll() = playEnv.clearAll()

    override val eventDispatcher: IEventDispatcher
        get() = MusicProcess.getEventDispatcher() as IEventDispatcher
    override val radioEventDispatcher: IRadioEventDispatcher
        get() = MusicProcess.getEventDispatcher() as IRadioEventDispatcher

    override val currentProgress: Long
        get() = playEnv.currentProgress
    override val isPlayingState: Boolean
        get() = playEnv.isPlayingState

    override val mediaDuration: Long
        get() = playEnv.mediaDuration
    override fun getPlayList(): List<PlayMediaInfo> = playEnv.getPlayList()

    override fun getSiblingMedia(direction: Int, max: Int): List<PlayMediaInfo> = playEnv.getSiblingMedia(direction, max)
    override val sourceLastLoadedPercent: Float
        get() = playEnv.sourceLastLoadedPercent
    override val sourceLength: Long
        get() = playEnv.sourceLength

    /**
     * Neither the getter nor the setter keeps a local copy, so reads reflect the play process's
     * current value.
     */
    override var repeatMode: Int
        get() = playEnv.repeatMode
        set(repeatMode) {
            playEnv.repeatMode = repeatMode
        }

    override var shiftMode: Int
        get() = playEnv.shiftMode
        set(shiftMode) {
            playEnv.shiftMode = shiftMode
        }

    override var defaultQuality: Int
        get() = playEnv.defaultQuality
        set(quality) {
            playEnv.defaultQuality = quality
        }

    /**
     * Each overload forwards unchanged to the playEnv overload that the compiler picks for the
     * request's static type.
     */
    override fun mediaRequest(request: StartPlayRequest) = playEnv.mediaRequest(request)
    override fun mediaRequest(request: ChangeIndexRequest) = playEnv.mediaRequest(request)

    override fun mediaRequest(request: PlayProgressControlRequest) = playEnv.mediaRequest(request)

    override fun mediaRequest(request: PlaybackControlRequest) = playEnv.mediaRequest(request)

    override fun mediaRequest(request: RadioPlayRequest) = playEnv.mediaRequest(request)
    override fun mediaRequest(request: ChangeRadioActionRequest) = playEnv.mediaRequest(request)

    override fun mediaRequest(request: ChangePlayMediaOnFlyRequest) = playEnv.mediaRequest(request)

    override fun mediaRequest(request: DeletePlayMediaRequest) = playEnv.mediaRequest(request)

    override fun mediaRequest(request: UpdateMediaAttributeRequest) = playEnv.mediaRequest(request)

    override fun mediaRequest(request: UpdateLocalInfoRequest) = playEnv.mediaRequest(request)

    override fun init(sessionId: Long, resume: Boolean) {
        // Does not touch lastSessionId here; it changes only when the session-state subscription
        // or onConnected report a new id.
        playEnv.init(sessionId, resume)
    }

    override fun isCached(uri: Uri): Boolean {
        return playEnv.isCached(uri)
    }
}
