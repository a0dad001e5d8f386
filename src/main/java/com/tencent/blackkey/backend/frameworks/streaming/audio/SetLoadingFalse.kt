package com.tencent.blackkey.backend.frameworks.streaming.audio

import dordara.wave.MediaPlayerListener

/**
 * Reports that buffering ended; pairs with SetLoadingTrue.
 */
object SetLoadingFalse : Function1<MediaPlayerListener, Unit> {
    override fun invoke(p1: MediaPlayerListener) {
        p1.onBufferingChanged(false)
    }
}
