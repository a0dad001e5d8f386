/*
 * Pauses playback, then posts event 4098 to the bus, in that order.
 */
package com.tencent.qqmusicrecognition.router

import com.tencent.qqmusicrecognition.extensions.BusExtKt
import com.tencent.qqmusicrecognition.util.PlaybackController
import kotlinx.coroutines.CoroutineScope

class VideoPlayerCoroutine(val scope: CoroutineScope) {
    suspend operator fun invoke() {
        PlaybackController.pause()
        // Posted only after pause() returns.
        BusExtKt.post2Bus(4098)
    }
}
