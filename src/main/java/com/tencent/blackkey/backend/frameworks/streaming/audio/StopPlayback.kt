/*
 * Stateless singleton that reports loading as ended through the given listener's
 * onLoadingChanged(false).
 */
package com.tencent.blackkey.backend.frameworks.streaming.audio

import dordara.wave.MediaPlayerListener

object StopPlayback : Function1<MediaPlayerListener, Unit> {
    override fun invoke(listener: MediaPlayerListener) {
        listener.onLoadingChanged(false)
    }
}
