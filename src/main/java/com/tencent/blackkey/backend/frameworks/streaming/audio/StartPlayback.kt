/*
 * Stateless singleton that reports loading as started through the given listener's
 * onLoadingChanged(true).
 */
package com.tencent.blackkey.backend.frameworks.streaming.audio

import dordara.wave.MediaPlayerListener

object StartPlayback : Function1<MediaPlayerListener, Unit> {
    override fun invoke(listener: MediaPlayerListener) {
        listener.onLoadingChanged(true)
    }
}
