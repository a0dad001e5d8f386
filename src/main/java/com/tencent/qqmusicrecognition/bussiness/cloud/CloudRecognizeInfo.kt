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
    private val coverRecognize: Boolean,
    @JvmField val urlLink: String = ""
) {
    val errorCode: Int get() = errCode

    val results: List<RecognizeResult> get() = resultList

    /** The link the recognition was asked for, which the share report names it by. */
    val requestId: String get() = urlLink

    fun getSong(): SongInfo? = resultList.firstOrNull()?.song

    fun isCoverRecognize(): Boolean = coverRecognize

    /** Found: no error and a song. */
    fun isValid(): Boolean = errCode == 0 && getSong() != null

    fun toRecognizeResult(): RecognizeResult? = if (isValid()) resultList.first() else null

    /** Milliseconds since the recognition started. */
    fun duration(): Long = maxOf(System.currentTimeMillis() - startTime, 0L)

    companion object {
        /** A failed recognition: its error code (1000 the input, 1001 the recognizer) and message. */
        @JvmStatic
        @JvmOverloads
        fun create(type: Int, startTime: Long, errCode: Int, errMsg: String, coverRecognize: Boolean = false,
                   urlType: Int = -1, urlLink: String = "") =
            CloudRecognizeInfo(type, startTime, urlType, emptyList(), errCode, errMsg, coverRecognize, urlLink)

        /** A recognition that found [result]. */
        @JvmStatic
        fun create(type: Int, startTime: Long, result: RecognizeResult, coverRecognize: Boolean, urlType: Int, urlLink: String) =
            CloudRecognizeInfo(type, startTime, urlType, listOf(result), 0, "", coverRecognize, urlLink)
    }
}
