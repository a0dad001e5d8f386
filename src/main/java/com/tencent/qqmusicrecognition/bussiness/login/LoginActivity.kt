package com.tencent.qqmusicrecognition.bussiness.login

import androidx.appcompat.app.AppCompatActivity

/**
 * The login screen. DispatcherActivity records here how the app was launched and starts the
 * check of the last login once per process; QQLoginDispatcherHandler forwards the login
 * callback to it.
 */
class LoginActivity : AppCompatActivity() {
    companion object {
        /** Whether the app was started from the launcher; null until DispatcherActivity sets it. */
        @JvmStatic
        var launchFromDesk: Boolean? = null

        @JvmStatic
        var isLoginCheckStarted = false
    }
}
