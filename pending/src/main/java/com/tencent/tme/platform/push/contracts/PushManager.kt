/*
 * Routes incoming push intents (WNS, OEM vendor, deep links and debug broadcasts) into JSON
 * payloads, filters them by target user, groups them by type and hands the first group to a
 * registered IPushDataHandler. It also watches login state so that pushes for the current user are
 * cleared on logout. It creates the notification channel, reports whether notifications are
 * enabled, and prompts the user to turn them on. For each prompt it persists the time, the app
 * version and how many prompts that version has shown. onCreate must run before any other method,
 * because the config, the context, the disposables and the lazily built preferences all depend on
 * it.
 */
package com.tencent.tme.platform.push.contracts

import android.app.Activity
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat

import com.tencent.blackkey.backend.frameworks.login.LoginManager
import com.tencent.blackkey.backend.frameworks.login.LoginState
import com.tencent.blackkey.backend.frameworks.statistics.ITracker
import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.common.frameworks.boradcast.ActionCreator
import com.tencent.blackkey.common.frameworks.moduler.Export
import com.tencent.blackkey.common.frameworks.moduler.IManager
import com.tencent.blackkey.common.frameworks.runtime.IModularContext
import com.tencent.blackkey.common.frameworks.sp.persistent.PersistentInt
import com.tencent.blackkey.common.frameworks.sp.persistent.PersistentLong
import com.tencent.blackkey.utils.text.decodeUrl
import com.tencent.tme.platform.push.base.NotificationChannels
import com.tencent.tme.platform.push.base.NotificationEnabledEvent
import com.tencent.tme.platform.push.base.OemPushManager
import com.tencent.tme.platform.push.base.PushSettingEvent
import com.wns.client.push.remote.WnsRemotePushProvider

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.net.URLDecoder
import java.util.HashMap

import org.json.JSONObject

@Export(config = IPushManagerConfig::class)
class PushManager : IManager {
    /**
     * This is a separate preferences file from sp and backs the persisted prompt timestamp,
     * version and count; it reads modularContext, so first use must follow onCreate.
     */
    private val prefs by lazy {
        modularContext.rootContext.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * This flag is set once the enable-notifications prompt is shown; while it is true,
     * checkAndNotifyPushSetting returns false without prompting again.
     */
    private var checkingPushSettings = false

    private lateinit var modularContext: IModularContext
    private lateinit var config: IPushManagerConfig
    private lateinit var disposables: CompositeDisposable
    private lateinit var sp: SharedPreferences

    override fun onCreate(context: IModularContext) {
        modularContext = context
        config = context.getConfig(IPushManagerConfig::class.java)
        sp = context.rootContext.getSharedPreferences("PushManager", Context.MODE_PRIVATE)

        register(listOf(DefaultPushDataHandler(context.rootContext)))

        // This must be created before watchUser, which adds its subscription here; reading the
        // lateinit property earlier would throw.
        disposables = CompositeDisposable()
        watchUser()
        // Notification channels exist only from API 26, so older devices skip creating one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannels.createChannel(context.rootContext, config.channelId, "推送通知")
        }

        // 上报通知开关状态
        report(NotificationEnabledEvent(isNotificationEnabled()))

        val rootContext = context.rootContext
        val pm = rootContext.packageManager
        val applicationInfo = pm.getApplicationInfo(rootContext.packageName, PackageManager.GET_META_DATA)
        // Bundle.getBoolean yields false when the manifest meta-data key is absent, so OEM push
        // registration happens only when the flag is declared true.
        val pushEnabled = applicationInfo.metaData.getBoolean("oem_push_enabled")

        if (pushEnabled) {
            context.getManager(OemPushManager::class.java).register()
        }

        // Debug builds listen for a broadcast that injects a URL-encoded payload as if it had come
        // from WNS.
        if (context.env.debug) {
            context.rootContext.registerReceiver(debugReceiver, IntentFilter(debugAction))
        }
    }

    override fun onDestroy(context: IModularContext) {
        // Disposing ends the login-state subscription and any handler subscriptions added in
        // handlePushData.
        disposables.dispose()

        // 解绑推送
        unbindOemPush()

        // This mirrors the conditional registration in onCreate, so the receiver is unregistered
        // only in the case where it was registered.
        if (context.env.debug) {
            context.rootContext.unregisterReceiver(debugReceiver)
        }
    }

    /**
     * Reads the current user id when the logged-out state arrives and asks every registered
     * handler to drop that user's pushes, holding the same lock that register uses.
     */
    private fun clearUserPush() {
        val userId = modularContext.getManager(LoginManager::class.java).currentUserId()

        synchronized(pushDataHandlers) {
            pushDataHandlers.values.forEach {
                it.clearUserPush(userId)
            }
        }
    }

    /**
     * Builds an intent for the system's per-app notification settings: API 26+ uses the platform
     * extras including the channel id, while older versions use the app_package and app_uid
     * extras.
     */
    private fun getOpenNotificationSettingIntent(): Intent {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                Intent().apply {
                    action = "android.settings.APP_NOTIFICATION_SETTINGS"

                    //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
                    putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, modularContext.rootContext.packageName)
                    putExtra(android.provider.Settings.EXTRA_CHANNEL_ID, config.channelId)
                }
            }

            else -> {
                Intent().apply {
                    action = "android.settings.APP_NOTIFICATION_SETTINGS"

                    //这种方案适用于 API 26 以下的版本
                    putExtra("app_package", modularContext.rootContext.packageName)
                    putExtra("app_uid", modularContext.rootContext.applicationInfo.uid)
                }
            }
        }.apply {
            // The activity is started from the application context rather than an Activity, so the
            // new-task flag is required.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    companion object {
        const val TAG = "PushManager"

        private const val SETTINGS_NAME = "PushManagerSettings"

        private const val KEY_LAST_NOTIFY_TIMESTAMP = "SP_KEY_LAST_NOTIFY_SETTING_TIMESTAMP"
        private const val KEY_LAST_NOTIFY_VERSION_COUNT = "SP_KEY_LAST_NOTIFY_CURRENT_VERSION_COUNT"
        private const val KEY_LAST_NOTIFY_APP_VERSION = "SP_KEY_LAST_NOTIFY_APP_VERSION"

        /**
         * This is the action string the debug receiver's intent filter matches.
         */
        val debugAction = ActionCreator.action("DEBUG_PUSH")
    }

// region #push handlers

    private val pushDataHandlers = HashMap<Int, IPushDataHandler>()

    /**
     * Handlers are keyed by their type, so registering a second handler with the same type
     * replaces the first.
     */
    fun register(dataHandler: List<IPushDataHandler>) {
        synchronized(pushDataHandlers) {
            for (handler in dataHandler) {
                pushDataHandlers[handler.type] = handler
            }
        }
    }

// endregion

// region #storage and events based

    /*
     * 上次通知设置的时间
     */
    private val lastNotifyTimestampLazy = lazy {
        // Stored under its own key in prefs with a default of 0, and built on first access.
        PersistentLong("_lastPushSettingNotifyTimestamp", prefs, 0L)
    }
    private val lastNotifyTimestamp
        get() = lastNotifyTimestampLazy.value

    /*
     * 上次通知的app版本号
     */
    private val lastNotifyAppVersionLazy = lazy {
        PersistentLong("_lastPushSettingNotifyAppVersion", prefs, 0L)
    }
    private val lastNotifyAppVersion
        get() = lastNotifyAppVersionLazy.value

    /*
     * 当前App版本对应的通知次数
     */
    private val lastNotifyVersionCountLazy = lazy {
        PersistentInt("_lastPushSettingNotifyCurrentAppVersionCount", prefs, 0)
    }
    private val lastNotifyVersionCount
        get() = lastNotifyVersionCountLazy.value

    /*
     * 获取上次通知设置的时间
     */
    fun getLastPushSettingNotifyTimestamp(): Long {
        return lastNotifyTimestamp.get()
    }

    fun getLastPushSettingNotifyCurrentAppVersionCount(): Int {
        return lastNotifyVersionCount.get()
    }

    /**
     * On API 26+ both the push channel and the app-wide switch are checked; earlier versions only
     * have the app-wide switch.
     */
    private fun isNotificationEnabled(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pushNotificationChannelEnabled(config.channelId)
        } else {
            NotificationManagerCompat.from(modularContext.rootContext).areNotificationsEnabled()
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun pushNotificationChannelEnabled(channelId: String): Boolean {
        val manager = modularContext.rootContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // This is null when the channel was never created, and then only the app-wide switch
        // decides.
        val channel = manager.getNotificationChannel(channelId)

        return channel?.let {
            // A channel set to IMPORTANCE_NONE counts as disabled even when the app-wide switch is
            // on.
            it.importance != NotificationManager.IMPORTANCE_NONE &&
                NotificationManagerCompat.from(modularContext.rootContext).areNotificationsEnabled()
        } ?: NotificationManagerCompat.from(modularContext.rootContext).areNotificationsEnabled()
    }
// endregion

// region #notifications based

    private val debugReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The extra is URL-decoded and passed on as a single WNS message that is neither a
            // cold start nor displayed.
            val data = URLDecoder.decode(intent.getStringExtra("data"))
            handlePushData(listOf(PushData(data, PushFrom.WNS, false, false)))
        }
    }

    /**
     * Returns true only when notifications are off and the config has been asked to show the
     * prompt; returns false if checkingPushSettings is already set or notifications are enabled.
     */
    fun checkAndNotifyPushSetting(extra: Map<String, String>? = null): Boolean {
        if (checkingPushSettings) {
            return false
        }

        if (!isNotificationEnabled()) {
            // thenDo reports an exposure and updates the persisted counters; thenSetting reports a
            // yes click and opens the system settings screen.
            config.notifyPushSetting(modularContext.rootContext,
                thenDo = {
                    checkingPushSettings = true
                    report(PushSettingEvent(PushSettingEvent.Action.Exposure, extra))

                    lastNotifyTimestamp.set(System.currentTimeMillis())
                    val lastAppVersion = lastNotifyAppVersion.get()
                    val currentAppVersion = modularContext.env.versionNumber

                    if (lastAppVersion == null || lastAppVersion != currentAppVersion) {
                        // The version has changed since the last prompt, so it is stored and the
                        // count restarts; for example, stored 100 and current 101 give version 101
                        // and count 1.
                        lastNotifyAppVersion.set(modularContext.env.versionNumber)
                        lastNotifyVersionCount.set(1)
                    } else {
                        // Same version as before, so the count is bumped; a second prompt on
                        // version 101 gives a count of 2.
                        lastNotifyVersionCount.set(lastNotifyVersionCount.get() + 1)
                    }
                },
                thenSetting = {
                    report(PushSettingEvent(PushSettingEvent.Action.ClickYes, extra))

                    modularContext.rootContext.startActivity(getOpenNotificationSettingIntent())
                })
            return true
        }
        return false
    }

    private fun watchUser() {
        // LOGIN triggers requestUserPush and NULL clears the current user's pushes; other states
        // are ignored and stream errors are swallowed.
        disposables.b(
            modularContext.getManager(LoginManager::class.java).observeLoginState().subscribe({
                if (it == LoginState.LOGIN) {
                    requestUserPush()
                } else if (it == LoginState.NULL) {
                    clearUserPush()
                }
            }, IgnoreErrorConsumer)
        )
    }

    /*
     * 处理推送进来的数据
     */
    internal fun handlePush(intent: Intent, coldStart: Boolean): Boolean {
        // A missing action becomes an empty string, which matches no branch and returns false. The
        // dynamic branches embed the package name, so package com.x expects wns.push.to.com.x.
        val action = intent.action ?: ""
        return when (action) {
            "wns.push.to." + modularContext.rootContext.packageName -> {
                handleWnsPush(intent)
            }

            "third.party.push.to." + modularContext.rootContext.packageName -> {
                handleOemPush(intent)
            }

            "third.party.activity.to." + modularContext.rootContext.packageName -> {
                // Deep links opened from OEM pushes carry the vendor type in push.type, while
                // plain ACTION_VIEW links default to type 0.
                handleSchema(intent.data, coldStart, intent.getIntExtra("push.type", 0))
            }

            Intent.ACTION_VIEW -> {
                handleSchema(intent.data, coldStart, 0)
            }

            else -> {
                false
            }
        }
    }

    private fun handleWnsPush(intent: Intent): Boolean {
        val data = WnsRemotePushProvider.getPushMsgFromIntent(intent)

        return if (data != null) {
            // Each WNS message is URL-decoded and marked as neither a cold start nor displayed;
            // the result is whatever handlePushData returns.
            handlePushData(data.map { PushData(it.decodeUrl(), PushFrom.WNS, false, false) })
        } else {
            false
        }
    }

    internal fun handlePushClick(activity: Activity, pushId: Long, pushFrom: PushFrom, coldStart: Boolean, uri: Uri): Boolean {
        return config.handlePushClick(activity, pushId, pushFrom, coldStart, uri)
    }

    fun unbindOemPush() {
        modularContext.getManager(OemPushManager::class.java).unregister()
    }

    private fun requestUserPush() {
    }

    private fun handleOemPush(intent: Intent): Boolean {
        val pushEvent = intent.getIntExtra("push.event", -1)
        val pushType = intent.getIntExtra("push.type", -1)
        val pushData = intent.getStringExtra("push.data")
        val shouldDisplay = intent.getBooleanExtra("push.display", false)
        // A missing type (default -1) or empty data rejects the intent before the event is
        // examined, so the !! below cannot see null.
        if (pushType == -1 || TextUtils.isEmpty(pushData)) {
            return false
        }
        // Event 1 carries a registration token for the vendor named by push.type, and event 2
        // carries a URL-encoded message; any other event is logged and falls through to false.
        when (pushEvent) {
            1 -> {
                modularContext.getManager(OemPushManager::class.java).onToken(pushData!!, pushType)
                return true
            }
            2 -> {
                return handlePushData(listOf(PushData(pushData!!.decodeUrl(), PushFrom.from(pushType), false, shouldDisplay)))
            }
            else -> {
                Logger.w(TAG, "[handleOemPush] unknown event: ${pushEvent}")
            }
        }
        return false
    }

    private fun handleSchema(data: Uri?, coldStart: Boolean, pushType: Int): Boolean {
        if (data == null) {
            return false
        }
        // Only the wns_payload query parameter is forwarded, as a displayed message carrying the
        // caller's cold-start flag. A link without that parameter returns false, and a present
        // payload returns true whatever handlePushData returns.
        val type = PushFrom.from(pushType)
        val wnsPayload = data.getQueryParameter("wns_payload") ?: ""
        return if (wnsPayload.isEmpty()) {
            false
        } else {
            handlePushData(listOf(PushData(wnsPayload, type, coldStart, true)))
            true
        }
    }

    /**
     * Parses each entry, drops malformed JSON and entries rejected by shouldHandle, groups the
     * rest by their type field, and dispatches only the first group to the handler registered for
     * that type.
     */
    private fun handlePushData(list: List<PushData>): Boolean {
        val entries = mutableListOf<TmpData>()

        list.forEach {
            // A content string that is not valid JSON makes the TmpData constructor throw; the
            // entry is logged and skipped instead of aborting the whole batch.
            val entry = runCatching { TmpData(it) }
                .getOrElse { exception ->
                    Logger.e(TAG, exception, "[handlePushData] failed to parse entry")
                    null
                }

            entry?.let { json ->
                entries.add(json)
            }
        }

        val handleFilteredEntry = entries.filter {
            shouldHandle(it.json)
        }

        if (handleFilteredEntry.isEmpty()) {
            Logger.i(TAG, "[handlePushData] should not handle. return.")
            return false
        }

        // mutableMapOf keeps insertion order, so entries a, b, c with types 5, 7, 5 give {5:[a,c],
        // 7:[b]} and group 5 is the one dispatched; an entry with no type field lands in group -1.
        val entryMap = mutableMapOf<Int, MutableList<TmpData>>()

        handleFilteredEntry.forEach {
            val type = it.json.optInt("type", -1)
            entryMap.getOrPut(type) { mutableListOf() }.add(it)
        }

        entryMap.forEach { entry ->
            val type = entry.key
            val entries = entry.value
            val messageList = arrayListOf<PushData>()

            entries.forEach {
                // The inner content field becomes the message body, which keeps the outer entry's
                // source and flags.
                it.json.optString("content")?.apply {
                    messageList.add(
                            PushData(this, it.from, it.coldStart, it.display))
                }
            }

            val handler = pushDataHandlers[type]

            // When the first group has no handler, false is returned without trying any later
            // group.
            if (handler == null) {
                Logger.i(TAG, "[handlePushData] no handle for type: $type")
                return false
            }

            // The subscription is kept in disposables so that onDestroy cancels it; completion and
            // failure are only logged.
            disposables.b(
                handler.handle(modularContext.rootContext, messageList)
                    .b(Schedulers.a())
                    .subscribe(CompletionLogger, FailureLogger))

            // 仅处理第一个类型分组
            return true
        }

        return false
    }

    /**
     * A missing musicid or musiciuid becomes the string "-1", and a missing target becomes -1.
     */
    private fun shouldHandle(json: JSONObject): Boolean {
        val musicId = json.optLong("musicid", -1).toString()
        val musicUid = json.optLong("musiciuid", -1).toString()
        val target = json.optInt("target", -1)

        // A non-null answer from the config overrides the built-in target rules.
        config.shouldHandle(modularContext.rootContext, musicId, musicUid, target, json)?.let {
            return it
        }

        // Target 1 is accepted only when musicid names the logged-in user and target 3 is accepted
        // for everyone; target 2 and any other value are rejected.
        return when (target) {
            1 -> {
                val id = musicId
                modularContext.getManager(LoginManager::class.java).isCurrentUser(id)
            }
            2 -> {
                false
            }
            3 -> {
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * Holds a parsed payload together with its source and flags; the secondary constructor parses
     * PushData.content and throws on invalid JSON.
     */
    private class TmpData(val json: JSONObject, val from: PushFrom, val coldStart: Boolean, val display: Boolean) {
        constructor(data: PushData) : this(JSONObject(data.content), data.from, data.coldStart, data.display)
    }

// endregion

// region #report

    private fun report(event: ITracker.Event, success: Boolean = true, now: Boolean = false) {
        // By default the event is reported with success set to true and now set to false.
        modularContext.tracker.report(event, success, now)
    }

// endregion
}
