package com.tencent.qqmusicrecognition.bussiness.report

import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.platform.AppContext

/**
 * Starts the app's reporting once the user has accepted the privacy policy: the tracker comes up
 * (it follows the activities from then on) and sends the events held back until now.
 */
object StatReporter {
    private const val TAG = "StatReporter"

    @JvmStatic
    fun initReport() {
        Logger.i(TAG, "[initReport]")
        AppContext.get().tracker.sendPendingEvents()
    }
}
