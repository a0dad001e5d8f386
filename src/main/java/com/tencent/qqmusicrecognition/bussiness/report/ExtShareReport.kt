package com.tencent.qqmusicrecognition.bussiness.report

/**
 * The exposure report of a song recognised from a link shared into the app: the link and how long
 * its recognition took (ms).
 */
class ExtShareReport(requestId: String, duration: Long) : BaseReport("ext_share") {
    override val data: Map<String, String> = mapOf("request_id" to requestId, "duration" to duration.toString())
}
