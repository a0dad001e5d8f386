package com.tencent.qqmusicrecognition.bussiness.report

/**
 * Sends the app's click reports through the tracker.
 */
object ClickExposeReportUtil {

    @JvmStatic
    fun reportClick(event: ClickEvent) {
        event.report()
    }
}
