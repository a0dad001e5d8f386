package com.tencent.qqmusicrecognition.bussiness.video.data

/** Where a video's playback stands: position and duration in ms, and the buffered share. */
data class VideoProgress(val currentPosition: Long, val bufferedProgress: Long, val duration: Long)
