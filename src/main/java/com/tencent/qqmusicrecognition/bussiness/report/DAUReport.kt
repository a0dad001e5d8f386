package com.tencent.qqmusicrecognition.bussiness.report

/**
 * A daily-active-user action of the given [type] (3: a sign-in).
 */
class DAUReport(type: Int) : BaseReport("dau") {
    override val data: Map<String, String> = mapOf("type" to type.toString())
}
