package com.tencent.qqmusicrecognition.base

import com.tencent.qqmusicrecognition.preference.MainSpDelegate

/**
 * Start state: whether the user has accepted the privacy policy (kept across launches) and
 * whether the application init after it has run in this process.
 */
object InitHelp {

    private var accepted: Boolean by MainSpDelegate("KEY_PRIVACY_ACCEPTED", false)

    @Volatile
    private var initFinished = false

    @JvmStatic
    fun privacyAccepted(): Boolean = accepted

    @JvmStatic
    fun setPrivacyAccepted() {
        accepted = true
    }

    @JvmStatic
    fun isInitFinished(): Boolean = initFinished

    @JvmStatic
    fun setInitFinished() {
        initFinished = true
    }
}
