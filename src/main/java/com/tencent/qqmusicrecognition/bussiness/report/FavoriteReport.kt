package com.tencent.qqmusicrecognition.bussiness.report

/**
 * A favourite request's outcome: [status] (1 added, 2 removed, 3 adding failed, 4 removing
 * failed), where it was asked from ([from]) and the song's [mid].
 */
class FavoriteReport(
    val status: Int,
    val from: Int,
    val mid: String?
) : BaseReport("favorite") {
    override val data: Map<String, String>
        get() = mapOf("status" to status.toString(), "from" to from.toString(), "mid" to (mid ?: ""))
}
