package com.tencent.qqmusicrecognition.recognize

import com.tencent.component.song.SongInfo

/**
 * One song the recognition server matched: its [score] (0 to 1), its length in seconds and whether
 * the song's haptics may play.
 */
data class RecognizeResult(
    val song: SongInfo,
    val score: Float,
    val durationSeconds: Double,
    val needVibrate: Boolean
)
