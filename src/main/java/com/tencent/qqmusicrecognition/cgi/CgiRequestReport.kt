package com.tencent.qqmusicrecognition.cgi

import com.tencent.qqmusicrecognition.bussiness.report.BaseReport

/**
 * The report of one module request of the network layer: its address, module and method, whether
 * it succeeded, and when it was queued, sent, answered, parsed and finished (milliseconds).
 */
class CgiRequestReport(
    success: Boolean,
    url: String?,
    module: String?,
    method: String?,
    code: Long,
    sendTime: Long,
    receiveTime: Long,
    finishTime: Long,
    startTime: Long,
    endTime: Long
) : BaseReport("cgi_request") {
    override val data: Map<String, String> = mapOf(
        "success" to if (success) "1" else "0",
        "url" to (url ?: ""),
        "module" to (module ?: ""),
        "method" to (method ?: ""),
        "code" to code.toString(),
        "send_time" to sendTime.toString(),
        "receive_time" to receiveTime.toString(),
        "finish_time" to finishTime.toString(),
        "start_time" to startTime.toString(),
        "end_time" to endTime.toString()
    )
}
