package com.tencent.qqmusicrecognition.bussiness.search

/**
 * Reports how long the searches took, with their keys.
 */
object SearchReporter {
    fun reportSmartSearch(searchKey: String, time: Long) = SearchSmartTimeReport(searchKey, time).report()

    fun reportSearch(searchKey: String, time: Long) = SearchTimeReport(searchKey, time).report()
}
