/*
 * Stateless singleton that tells the given listener buffering has started, through
 * onBufferingChanged(true).
 */
package com.tencent.blackkey.backend.frameworks.streaming.audio

import dordara.wave.MediaPlayerListener

object SetLoadingTrue : Function1<MediaPlayerListener, Unit> {
    override fun invoke(listener: MediaPlayerListener) {
        listener.onBufferingChanged(true)
    }
}
