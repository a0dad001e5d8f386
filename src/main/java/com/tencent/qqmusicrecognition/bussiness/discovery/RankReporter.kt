package com.tencent.qqmusicrecognition.bussiness.discovery

import com.tencent.qqmusicrecognition.bussiness.report.BaseReport

/**
 * Reports what the user plays from the rank lists: the rank (its top id) and, for a row, its
 * position.
 */
object RankReporter {

    fun reportPlayAll(type: Int) {
        RankReport(mapOf("action" to "play_all", "top_id" to type.toString())).report()
    }

    fun reportItemClick(type: Int, position: Int) {
        RankReport(mapOf("action" to "item_click", "top_id" to type.toString(), "position" to position.toString())).report()
    }

    private class RankReport(override val data: Map<String, String>) : BaseReport("rank")
}
