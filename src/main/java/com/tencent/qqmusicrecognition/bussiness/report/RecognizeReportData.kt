/*
 * Carries one recognition report's fields as public fields for Java callers; the constructor
 * settles contentType and urlType once from the raw arguments and the defaults mask, so readers
 * only ever see the final values.
 */
package com.tencent.qqmusicrecognition.bussiness.report

/**
 * The fields of a recognition report ([RecognizeReport]). [defaults] marks by bit the arguments that
 * take their default instead (bit 7: [contentType], bit 9: [urlType]).
 */
class RecognizeReportData(
    @JvmField val result: Int,
    @JvmField val mode: Int,
    @JvmField val scene: Int,
    @JvmField val floatTime: Int,
    @JvmField val recognizeTime: Long,
    @JvmField val contentId: String,
    @JvmField val contentSubId: Int,
    contentType: String?,
    @JvmField val resultCount: Int,
    urlType: Int,
    @JvmField val id: Long,
    @JvmField val errorCode: Int,
    @JvmField val errorReason: String,
    @JvmField val isCover: Boolean,
    defaults: Int
) {
    /**
     * Bit 128 or a null argument gives "song"; for example, defaults 128 with "mv" passed still
     * yields "song".
     */
    @JvmField
    val contentType: String = if (defaults and 128 != 0 || contentType == null) "song" else contentType

    /**
     * Bit 512 gives -1 whatever was passed; for example, defaults 640 sets both fallbacks at once.
     */
    @JvmField
    val urlType: Int = if (defaults and 512 != 0) -1 else urlType

    override fun toString(): String =
        "RecognizeReportData(result=$result, mode=$mode, scene=$scene, recognizeTime=$recognizeTime, contentId=$contentId, " +
            "resultCount=$resultCount, urlType=$urlType, id=$id, errorCode=$errorCode, errorReason=$errorReason, isCover=$isCover)"
}
