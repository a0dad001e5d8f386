package com.tencent.qqmusicrecognition.bussiness.report

/**
 * The outcome of a sign-in of login [type]: [result] 1 success, -1 failure (with [errorMsg]),
 * -2 cancelled (with [cancelReason]).
 */
class LoginReport(
    type: Int,
    result: Int,
    errorMsg: String = "",
    cancelReason: String = ""
) : BaseReport("login") {
    override val data: Map<String, String> = mapOf(
        "type" to type.toString(),
        "result" to result.toString(),
        "error_msg" to errorMsg,
        "cancel_reason" to cancelReason
    )
}
