package com.tencent.qqmusicrecognition.util

object TimeUtil {
    /** [millis] as minutes and seconds, "m:ss". */
    @JvmStatic
    fun formatMillis(millis: Long): String {
        val seconds = maxOf(millis, 0L) / 1000
        return String.format("%d:%02d", seconds / 60, seconds % 60)
    }
}
