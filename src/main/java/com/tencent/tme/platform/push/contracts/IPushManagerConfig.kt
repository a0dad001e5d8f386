package com.tencent.tme.platform.push.contracts

import android.app.Activity
import android.content.Context
import android.net.Uri
import org.json.JSONObject

/**
 * The app's part of push: the notification channel, the prompt to turn notifications on, what a
 * push click opens, and whether a push is for the current user.
 */
interface IPushManagerConfig {
    val channelId: String

    /**
     * Shows the prompt to turn on push notifications; thenDo runs when it is shown, thenSetting when
     * the user chooses to open the settings.
     */
    fun notifyPushSetting(context: Context, thenDo: () -> Unit, thenSetting: () -> Unit)

    /**
     * Opens what the push's uri names; false when the app doesn't handle it.
     */
    fun handlePushClick(activity: Activity, pushId: Long, pushFrom: PushFrom, coldStart: Boolean, uri: Uri): Boolean

    /**
     * Whether a push for this music id and uid is handled; null leaves the decision to the manager.
     */
    fun shouldHandle(context: Context, musicId: String, musicUid: String, target: Int, json: JSONObject): Boolean?
}
