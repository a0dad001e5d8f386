/*
 * Manages music-stream audio focus for one VideoView, which it holds weakly so the helper does not
 * keep the view alive. requestFocus and abandonFocus talk to AudioManager. Focus callbacks are
 * checked against mCurrentFocus and then posted to the view's thread, where handleAudioFocusChange
 * pauses, resumes or ducks playback. mPausedForLoss makes sure that only a pause caused by focus
 * loss is undone when focus returns.
 */
package com.tencent.qqmusicrecognition.bussiness.video.helper

import android.content.Context
import android.media.AudioManager
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.bussiness.video.widget.VideoView
import java.lang.ref.WeakReference

class AudioFocusHelper(videoView: VideoView) : AudioManager.OnAudioFocusChangeListener {

    private var mAudioManager: AudioManager? = null
    private var mWeakVideoView: WeakReference<VideoView>? = null
    private var mStartRequested = false
    private var mPausedForLoss = false
    private var mCurrentFocus = AudioManager.AUDIOFOCUS_NONE

    override fun onAudioFocusChange(focusChange: Int) {
        Logger.i("AudioFocusHelper", "onAudioFocusChange:$focusChange")
        // Repeated reports of the focus state already recorded are ignored.
        if (mCurrentFocus == focusChange) {
            return
        }

        val videoView = mWeakVideoView?.get() ?: return

        // Posting runs the handling on the view's thread, but mCurrentFocus is updated at once,
        // before the posted work runs.
        videoView.post {
            handleAudioFocusChange(focusChange)
        }
        mCurrentFocus = focusChange
    }

    fun requestFocus() {
        Logger.i("AudioFocusHelper", "requestFocus")
        // Only an exact GAIN returns early, so after a transient gain or any loss the request is
        // made again.
        if (mCurrentFocus == AudioManager.AUDIOFOCUS_GAIN) {
            return
        }

        val audioManager = mAudioManager ?: return
        val status =
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == status) {
            mCurrentFocus = AudioManager.AUDIOFOCUS_GAIN
        } else {
            mStartRequested = true
        }
    }

    fun abandonFocus() {
        Logger.i("AudioFocusHelper", "abandonFocus")
        val audioManager = mAudioManager ?: return
        mStartRequested = false
        mPausedForLoss = false
        audioManager.abandonAudioFocus(this)
        // Resetting to NONE lets the next requestFocus ask the system again.
        mCurrentFocus = AudioManager.AUDIOFOCUS_NONE
    }

    private fun handleAudioFocusChange(focusChange: Int) {
        // The view may be collected between posting and running, so the reference is checked again
        // here.
        val videoView = mWeakVideoView?.get() ?: return

        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT -> {
                if (mPausedForLoss) {
                    videoView.resume()
                    mStartRequested = false
                    mPausedForLoss = false
                }
                // Full volume is restored on every gain, which undoes any earlier duck.
                videoView.setVolume(1.0f)
            }
            AudioManager.AUDIOFOCUS_LOSS,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                // Pauses only when the view's startWhenReady is set, and records that this pause
                // came from focus loss.
                if (videoView.startWhenReady) {
                    videoView.pause()
                    mPausedForLoss = true
                }
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                if (videoView.startWhenReady) {
                    videoView.setVolume(0.3f)
                }
            }
        }
    }

    init {
        mWeakVideoView = WeakReference(videoView)
        val context = videoView.context.applicationContext
        mAudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
}
