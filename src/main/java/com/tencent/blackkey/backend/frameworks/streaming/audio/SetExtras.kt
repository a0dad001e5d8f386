/*
 * Passes the stored Bundle, which may be null, to the listener's onMessage as is.
 */
package com.tencent.blackkey.backend.frameworks.streaming.audio

import android.os.Bundle
import dordara.wave.MediaPlayerListener

class SetExtras(private val extras: Bundle?) : Function1<MediaPlayerListener, Unit> {
    override fun invoke(listener: MediaPlayerListener) {
        listener.onMessage(extras)
    }
}
