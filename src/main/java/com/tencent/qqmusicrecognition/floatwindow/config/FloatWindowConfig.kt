package com.tencent.qqmusicrecognition.floatwindow.config

import com.tencent.qqmusicrecognition.preference.MainSpDelegate

/**
 * The float window's stored flag, kept in the app's main preferences.
 */
object FloatWindowConfig {
    private var storedFlag: Boolean by MainSpDelegate("float_window_flag", true)

    fun getFlag(): Boolean = storedFlag

    fun setFlag(value: Boolean) {
        storedFlag = value
    }
}
