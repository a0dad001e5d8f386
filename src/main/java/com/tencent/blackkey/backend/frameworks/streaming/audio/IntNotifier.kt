/*
 * Tells a listener that a seek completed at the stored Int position, widened to Long.
 */
package com.tencent.blackkey.backend.frameworks.streaming.audio

import dordara.wave.MediaPlayerListener

class IntNotifier(private val position: Int) : Function1<MediaPlayerListener, Unit> {
    override fun invoke(listener: MediaPlayerListener) {
        listener.onSeekComplete(position.toLong())
    }
}
