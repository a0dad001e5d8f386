/*
 * Wraps the stored Throwable as the cause of a PlaybackException with the message "player error"
 * and hands it to the listener's onError.
 */
package com.tencent.blackkey.backend.frameworks.streaming.audio

import dordara.wave.MediaPlayerListener
import dordara.wave.PlaybackException

class ErrorNotifier(private val cause: Throwable) : Function1<MediaPlayerListener, Unit> {
    override fun invoke(listener: MediaPlayerListener) {
        listener.onError(PlaybackException("player error", cause))
    }
}
