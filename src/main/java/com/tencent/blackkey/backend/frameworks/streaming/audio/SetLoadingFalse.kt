/*
 * Stateless singleton that tells the given listener buffering has stopped, through
 * onBufferingChanged(false).
 */
package com.tencent.blackkey.backend.frameworks.streaming.audio

import dordara.wave.MediaPlayerListener

object SetLoadingFalse : Function1<MediaPlayerListener, Unit> {
    override fun invoke(listener: MediaPlayerListener) {
        listener.onBufferingChanged(false)
    }
}
