package com.tencent.qqmusicrecognition.util

/**
 * Told on the main thread when another song becomes the current one.
 */
interface MusicChangedListener {
    fun onMusicChanged()
}
