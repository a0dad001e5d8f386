package com.tencent.qqmusicrecognition.bussiness.cloud

import com.tencent.component.song.SongInfo
import com.tencent.qqmusicrecognition.recognize.RecognizeResult

/**
 * The outcome of recognising a shared link's or file's audio, as its report reads it: the source
 * type (5: a link, with its [urlType]), when it started, the results and the error.
 */
class CloudRecognizeInfo(
    @JvmField val type: Int,
    @JvmField val startTime: Long,
    @JvmField val urlType: Int,
    @JvmField val resultList: List<RecognizeResult>,
    @JvmField val errCode: Int,
    @JvmField val errMsg: String,
    private val coverRecognize: Boolean
) {
    fun getSong(): SongInfo? = resultList.firstOrNull()?.song

    fun isCoverRecognize(): Boolean = coverRecognize
}
