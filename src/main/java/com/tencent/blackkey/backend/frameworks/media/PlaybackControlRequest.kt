package com.tencent.blackkey.backend.frameworks.media

/**
 * A control of the current media: [ACTION_PLAY] (start or resume), [ACTION_PAUSE],
 * [ACTION_TOGGLE], [ACTION_PAUSE_KEY] (a media key's pause), [ACTION_STOP], [ACTION_NEXT] and
 * [ACTION_PREV].
 */
data class PlaybackControlRequest(val action: Int) {
    companion object {
        const val ACTION_PLAY = 1
        const val ACTION_PAUSE = 2
        const val ACTION_TOGGLE = 3
        const val ACTION_PAUSE_KEY = 4
        const val ACTION_STOP = 5
        const val ACTION_NEXT = 6
        const val ACTION_PREV = 7
    }
}
