/*
 * Keeps the Android audio focus in step with playback and pauses or resumes playback when other
 * apps take or return focus. `start` subscribes to play-state events: state 2 requests focus, and
 * any other state abandons it, except the one event that follows a pause caused by focus loss.
 * System focus changes reach `audioFocusListener`, which calls `onLostFocus` or `onGotFocus`.
 * `onLostFocus` sends a playback request, records the loss time and sets the resume flag; a
 * watcher can then clear that flag. `onGotFocus` resumes playback only if that flag survived and
 * the loss is under ten minutes old. `onCreate` must run before `start`, and `stop` disposes both
 * subscriptions.
 */
package com.tencent.blackkey.backend.frameworks.media.audio.dispatcher

import android.content.Context
import android.media.AudioManager
import com.tencent.blackkey.backend.frameworks.media.PlaybackControlRequest
import com.tencent.blackkey.backend.frameworks.media.audio.IAudioMediaPlayManager
import com.tencent.blackkey.backend.frameworks.media.event.MediaPlayStateEvent
import com.tencent.blackkey.common.frameworks.moduler.IManager
import com.tencent.blackkey.common.frameworks.runtime.IModularContext
import com.tencent.blackkey.common.log.Logger
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class AudioFocusEventHandler : IManager {
    private val TAG = "AudioFocusEventHandler"

    /**
     * Play-state subscription assigned only in start and disposed in stop.
     */
    private lateinit var disposable: Disposable
    /**
     * Watcher subscription made on each focus loss; it is replaced on the next loss and disposed
     * when focus returns or on stop.
     */
    private var pauseListener: Disposable? = null

    /**
     * Wall-clock milliseconds of the latest focus loss, compared in onGotFocus against a
     * ten-minute window.
     */
    private var focusLostTime: Long = 0

    private lateinit var audioManager: AudioManager

    /**
     * Local record of focus, so requestFocus and abandonFocus skip system calls that would change
     * nothing; the focus callbacks also set it.
     */
    private var hasAudioFocus = false
    /**
     * Set on loss; cleared when focus returns or when FocusResumeWatcher sees state 3.
     */
    private var shouldResumeWhenGotFocus = false
    /**
     * Exempts the next non-2 play-state event from abandonFocus, since that event follows the
     * request sent by onLostFocus.
     */
    private var pausingByLostFocus = false

    override fun onCreate(context: IModularContext) {
        this.context = context
        audioManager = context.rootContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    override fun onDestroy(context: IModularContext) {
        stop()
    }

    private lateinit var context: IModularContext

    fun start() {
        disposable = CompositeDisposable(
            context.getManager(IAudioMediaPlayManager::class.java)
                .eventDispatcher
                .playStateEvents()
                .subscribe(Consumer<Any> { o ->
                    val event = o as MediaPlayStateEvent
                    // Any state other than 2 abandons focus unless pausingByLostFocus is set; the
                    // flag is then cleared, so only one event is exempt.
                    if (event.playState == 2) {
                        requestFocus()
                    } else {
                        if (!pausingByLostFocus) {
                            abandonFocus()
                        }
                        pausingByLostFocus = false
                    }
                })
        )
    }

    fun stop() {
        disposable.dispose()
        pauseListener?.dispose()
    }

    fun requestFocus() {
        // If the request is denied, hasAudioFocus stays false, so the next state-2 event tries
        // again.
        if (!hasAudioFocus) {
            val request = audioManager.requestAudioFocus(
                audioFocusListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
            if (request == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                hasAudioFocus = true
            } else {
                Logger.w(TAG, "failed to request audio focus: $request")
            }
        }
    }

    fun abandonFocus() {
        // If the system does not grant the abandon, hasAudioFocus stays true and a later call
        // retries.
        if (hasAudioFocus) {
            val abandon = audioManager.abandonAudioFocus(audioFocusListener)
            if (abandon == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                hasAudioFocus = false
            } else {
                Logger.w(TAG, "failed to abandon audio focus: $abandon")
            }

        }
    }

    fun onGotFocus() {
        hasAudioFocus = true
        // The resume decision is made now, so the watcher is no longer needed.
        pauseListener?.dispose()
        if (shouldResumeWhenGotFocus) {
            // The flag is cleared before the time check, so a stale loss never leads to a resume
            // on some later gain.
            shouldResumeWhenGotFocus = false
            val lostDelta = System.currentTimeMillis() - focusLostTime
            // Example: a loss 11 minutes ago gives 660000 ms, which is over 600000, so nothing
            // resumes; a loss 5 minutes ago gives 300000 ms and resumes.
            if (lostDelta > (10 * 60 * 1000)) {
                Logger.i(TAG, "got focus but too long since lost.")
                return
            }

            Logger.i(TAG, "got focus and resume")
            try {
                // Failures are logged rather than thrown, because this runs inside the system
                // focus callback.
                context.getManager(IAudioMediaPlayManager::class.java).mediaRequest(
                    PlaybackControlRequest(1)
                )
            } catch (e: Exception) {
                Logger.exception(TAG, e, "[onGotFocus] failed to resume")
            }
        } else {
            Logger.i(TAG, "got focus and do nothing")
        }
    }

    fun onLostFocus() {
        Logger.i(TAG, "lost focus and pause")
        hasAudioFocus = false
        shouldResumeWhenGotFocus = true
        focusLostTime = System.currentTimeMillis()
        pausingByLostFocus = true
        try {
            context
                .getManager(IAudioMediaPlayManager::class.java)
                .mediaRequest(PlaybackControlRequest(2))
        } catch (e: Exception) {
            Logger.e(TAG, "[onLostFocus] failed to pause")
        }
        // Disposing the previous watcher keeps at most one active across repeated losses.
        pauseListener?.dispose()
        pauseListener = context
            .getManager(IAudioMediaPlayManager::class.java)
            .eventDispatcher
            .playStateEvents()
            .skip(1L)
            .subscribe(FocusResumeWatcher<Any>(this))
    }

    private val audioFocusListener = object : AudioManager.OnAudioFocusChangeListener {
        override fun onAudioFocusChange(focusChange: Int) {
            when (focusChange) {
                // Transient and permanent loss are handled alike; other codes, such as
                // AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK and the transient gain codes, fall to the
                // else branch.
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS -> onLostFocus()
                AudioManager.AUDIOFOCUS_GAIN -> onGotFocus()
                else -> {
                    // nothing to do.
                }
            }
        }
    }

    /**
     * A state-3 event after a focus loss clears the resume flag, so a later focus gain does not
     * restart playback.
     */
    private class FocusResumeWatcher<T>(private val handler: AudioFocusEventHandler) : Consumer<Any> {
        override fun accept(o: Any) {
            val event = o as MediaPlayStateEvent

            if (event.playState == 3) {
                handler.shouldResumeWhenGotFocus = false
            }
        }
    }
}
