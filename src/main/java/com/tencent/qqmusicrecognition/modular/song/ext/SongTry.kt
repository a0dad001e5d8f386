package com.tencent.qqmusicrecognition.modular.song.ext

import com.tencent.component.song.SongInfo
import com.tencent.qqmusicrecognition.R

/** The longest a song without a trial window plays here, ms. */
private const val CLIP_MILLIS = 30000L

/** Where the song's trial window starts, ms (0 without one). */
fun SongInfo.tryBegin(): Long = tryPlayStartTime.toLong()

/** Where the song's trial window ends, ms (0 without one). */
fun SongInfo.tryEnd(): Long = tryPlayEndTime.toLong()

fun SongInfo.hasTryDuration(): Boolean = tryEnd() > tryBegin()

/** What of the song plays, ms: its trial window, else the song up to [CLIP_MILLIS]. */
fun SongInfo.tryDurationInMillsSec(): Long =
    if (hasTryDuration()) tryEnd() - tryBegin() else minOf(duration(), CLIP_MILLIS)

/** The tip shown when the song may not be played. */
fun SongInfo.blockTipRes(): Int = R.string.song_unplayable_toast_copyright
