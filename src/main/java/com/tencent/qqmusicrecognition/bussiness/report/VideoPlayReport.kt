package com.tencent.qqmusicrecognition.bussiness.report

import com.tencent.qqmusicrecognition.bussiness.favorite.VideoDetail

/**
 * How long a video played ([playTime], ms), where it was opened from ([from]) and which video
 * ([video]).
 */
class VideoPlayReport(
    val playTime: Long,
    val from: Int,
    val video: VideoDetail
) : BaseReport("video_play") {
    override val data: Map<String, String>
        get() = mapOf("time" to playTime.toString(), "from" to from.toString(), "vid" to video.vid)
}
