/*
 * Models special permissions, many of them ROM-specific, as IPermission singletons. Each one
 * reports whether the permission is held (granted), builds the settings Intent the user needs and
 * hands it to a Requester (request), and delegates its guide view to the context config. Two
 * private helpers build explicit component Intents and stamp the app's package name onto candidate
 * Intents under several extra keys. The overlay and auto-start requests walk ordered candidate
 * lists, use the first Intent IntentUtil accepts and otherwise fall back to a
 * PermissionSettingHelper screen. AutoStart's confirm step stores the user's answer in
 * SharedPreferences, and its granted check later reads that answer back.
 */
package com.tencent.qqmusicrecognition.permission

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telecom.TelecomManager
import android.view.View
import androidx.core.app.NotificationManagerCompat
import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.common.frameworks.crash.CrashHandlerKt
import com.tencent.blackkey.common.utils.RomUtils
import com.tencent.blackkey.frontend.text.OverlayPermissionKt
import com.tencent.qqmusicrecognition.permission2.OverlayUtils
import com.tencent.tme.platform.permission.IPermission
import com.tencent.tme.platform.permission.PermissionSettingHelper
import com.tencent.tme.platform.permission.Requester
import com.tencent.tme.platform.permission.oem.VivoPermissionIntents
import com.tencent.tme.platform.permission.util.AppOpsChecker
import com.tencent.tme.platform.permission.util.IntentUtil
import com.tencent.tme.platform.permission.util.ContextConfigKt
import io.reactivex.Single
import io.reactivex.functions.Consumer

object RomPermission {

    /**
     * Builds an Intent with no action that targets one activity by package and class name, so it
     * resolves only if that exact component exists.
     */
    private fun createIntent(packageName: String, activityName: String): Intent {
        val intent = Intent()
        intent.component = ComponentName(packageName, activityName)
        return intent
    }

    /**
     * Mutates each Intent in place and returns the same list, so the call can be chained with
     * firstOrNull or any. Because the candidate lists are shared object fields, repeated calls
     * just overwrite the same six keys with the same value.
     */
    private fun fillPackageName(context: Context, intents: List<Intent>): List<Intent> {
        intents.forEach {
            // The same package name goes under six key spellings, so a target screen finds it
            // whichever of these spellings it reads.
            it.putExtra("packageName", context.packageName)
            it.putExtra("packagename", context.packageName)
            it.putExtra("package_name", context.packageName)

            it.putExtra("pkgName", context.packageName)
            it.putExtra("pkgname", context.packageName)
            it.putExtra("pkg_name", context.packageName)
        }
        return intents
    }

    object ListenNotification : IPermission {

        override val requireApi: Int
            get() = Build.VERSION_CODES.BASE

        /**
         * Held only when this app's package appears in the set of enabled notification listener
         * packages.
         */
        override fun granted(context: Context): Boolean {
            return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.packageName)
        }

        /**
         * Opens the system notification-listener settings page; the Boolean result comes from the
         * Requester.
         */
        override fun request(context: Activity, requester: Requester): Single<Boolean> {
            return requester.requestIntent(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS))
        }

        override val name: String
            get() = "ListenNotification"

        override fun createGuide(context: Context, onDismiss: () -> Unit): View? {
            return ContextConfigKt.getConfig(context).createGuide(context, this, onDismiss)
        }

    }

    object ShowOnLockScreen : IPermission {
        override val requireApi: Int
            get() = Build.VERSION_CODES.KITKAT

        /**
         * The app-op is checked only on the ROM type matched here. Every other ROM counts as
         * granted, and so does a check that throws.
         */
        override fun granted(context: Context): Boolean {
            if (RomUtils.getRomType() == RomUtils.RomType.Xiaomi) {
                try {
                    return AppOpsChecker.checkOp(context, "OP_SHOW_WHEN_LOCKED")
                } catch (e: Exception) {
                    // The exception is reported rather than rethrown, so control continues to the
                    // default result below.
                    CrashHandlerKt.reportCatch(e, name + "_miui")
                }
            }

            return true
        }

        override fun request(context: Activity, requester: Requester): Single<Boolean> {
            // Opens the app's permission settings page, or its detail page, as chosen by
            // PermissionSettingHelper.
            return requester.requestIntent(PermissionSettingHelper.INSTANCE.getPermissionSettingIntentOrDetail(context))
        }

        override val name: String
            get() = "ShowOnLockScreen"

        override fun createGuide(context: Context, onDismiss: () -> Unit): View? {
            return ContextConfigKt.getConfig(context).createGuide(context, this, onDismiss)
        }

    }

    object ReplaceSystemCallUi : IPermission {

        override val requireApi: Int
            get() = Build.VERSION_CODES.M

        /**
         * Held only while this app is the default dialer. Any other package, or no default at all,
         * gives false.
         */
        override fun granted(context: Context): Boolean {
            val tm = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
            return tm.defaultDialerPackage == context.packageName
        }

        /**
         * Asks the system to make this package the default dialer, passing the package the change
         * dialog should offer.
         */
        override fun request(context: Activity, requester: Requester): Single<Boolean> {
            val intent = Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
            intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, context.packageName)
            return requester.requestIntent(intent)
        }

        override fun createGuide(context: Context, onDismiss: () -> Unit): View? {
            return ContextConfigKt.getConfig(context).createGuide(context, this, onDismiss)
        }

        override val name: String
            get() = "ReplaceSystemCallUi"

    }

    object WriteSettings : IPermission {

        override val requireApi: Int
            get() = Build.VERSION_CODES.BASE

        /**
         * Below API 23 there is no canWrite check, so the permission is treated as held. From API
         * 23 on, Settings.System.canWrite decides.
         */
        override fun granted(context: Context): Boolean {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) Settings.System.canWrite(context) else true
        }

        override fun request(context: Activity, requester: Requester): Single<Boolean> {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The package: data URI scopes the write-settings screen to this app.
                requester.requestIntent(Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS).apply {
                    data = Uri.parse("package:${context.packageName}")
                })
            } else {
                // Below API 23 no screen is shown and the request succeeds at once, which matches
                // granted.
                Single.just(true)
            }
        }

        override fun createGuide(context: Context, onDismiss: () -> Unit): View? {
            return ContextConfigKt.getConfig(context).createGuide(context, this, onDismiss)
        }

        /**
         * The name is the platform permission string, unlike the plain labels used by most of the
         * other objects here.
         */
        override val name: String
            get() = Manifest.permission.WRITE_SETTINGS

    }

    object SystemOverlay : IPermission {
        override val requireApi: Int
            get() = Build.VERSION_CODES.BASE

        /**
         * The result depends on the ROM type RomUtils reports. Each branch ends in
         * OverlayUtils.checkFloatPermission or in a fixed true.
         */
        override fun granted(context: Context): Boolean {
            return when (RomUtils.getRomType()) {
                RomUtils.RomType.Vivo -> {
                    try {
                        // First source: a content provider queried for this package's row. The
                        // return inside use is a non-local return from granted, and use still
                        // closes the cursor. For example, a first row whose mode column holds 0
                        // yields true, and 1 yields false.
                        context.contentResolver.query(
                            Uri.parse("content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp"),
                            null,
                            "pkgname = ?",
                            arrayOf(context.packageName),
                            null
                        )
                            ?.use {
                                // With no row, or with a null cursor, nothing is returned and
                                // control falls through to the next source.
                                when (it.moveToFirst()) {
                                    true -> {
                                        return it.getInt(it.getColumnIndex("currentlmode")) == 0
                                    }
                                    false -> {
                                    }
                                }
                            }
                    } catch (e: Exception) {
                        // Any exception from querying or reading is only logged, so the next
                        // source is still tried.
                        Logger.i("RomPermission", "[granted] exception in accessing float window permission from vivo", e)
                    }

                    // Second provider, same pattern with its own column name. It is consulted only
                    // when the first source gave no answer.
                    try {
                        context.contentResolver.query(
                            Uri.parse("content://com.vivo.permissionmanager.provider.permission/float_window_apps"),
                            null,
                            "pkgname = ?",
                            arrayOf(context.packageName),
                            null
                        )
                            ?.use {
                                when (it.moveToFirst()) {
                                    true -> {
                                        return it.getInt(it.getColumnIndex("currentmode")) == 0
                                    }
                                    false -> {
                                    }
                                }
                            }
                    } catch (e: Exception) {
                        Logger.i("RomPermission", "[granted] exception in accessing float window permission from vivo", e)
                    }

                    // Reached only when neither provider produced a row; this value becomes the
                    // result of the when branch.
                    OverlayUtils.checkFloatPermission(context)
                }
                // On this ROM type the generic check runs only above API 24 (N). On API 24 and
                // below the overlay counts as granted; for example, SDK 23 returns true without
                // any check.
                RomUtils.RomType.Xiaomi -> if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) OverlayUtils.checkFloatPermission(
                    context
                ) else true
                else -> OverlayUtils.checkFloatPermission(context)
            }
        }

        override fun request(context: Activity, requester: Requester): Single<Boolean> {
            val i = if (RomUtils.getRomType() == RomUtils.RomType.Oppo) {
                // A single Intent is reused. any sets each candidate class in order and stops at
                // the first one IntentUtil can launch, which leaves that component set. If none
                // qualifies, let yields null and the helper's settings Intent is used instead.
                Intent().run {
                    this.putExtra("packageName", context.packageName)
                    listOf(
                        "com.oppo.safe" to "com.oppo.safe.permission.floatwindow.FloatWindowListActivity",
                        "com.oppo.safe" to "com.color.safecenter.permission.floatwindow.FloatWindowListActivity",
                        "com.coloros.safecenter" to "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity",
                        "com.coloros.safecenter" to "com.coloros.safecenter.permission.floatwindow.FloatWindowListActivity"
                    ).any {
                        setClassName(it.first, it.second)
                        IntentUtil.canLaunchWithoutPermission(context, this)
                    }.let { if (it) this else null }
                        ?: PermissionSettingHelper.INSTANCE.getPermissionSettingIntentOrDetail(context)
                }
            } else {
                // Below API 23 on the ROM type matched here, the shared vendor candidates and then
                // this object's own list are tried in order. The first launchable one wins;
                // otherwise the helper's permission/detail Intent is used.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && RomUtils.getRomType() == RomUtils.RomType.Vivo) {
                    fillPackageName(context, VivoPermissionIntents.getIntents().plus(intents))
                        .firstOrNull { IntentUtil.canLaunchWithoutPermission(context, it) }
                        ?: PermissionSettingHelper.INSTANCE.getPermissionSettingIntentOrDetail(context)
                } else {
                    // From API 23 on, OverlayPermissionKt builds the request Intent. Below 23 on
                    // other ROMs, the plain getPermissionSettingIntent is used, without the detail
                    // fallback.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        OverlayPermissionKt.createOverlayRequestIntent(context)
                    } else {
                        PermissionSettingHelper.INSTANCE.getPermissionSettingIntent(context)
                    }
                }
            }
            // When no Intent was produced, no screen opens and the request completes with true.
            return i?.let { requester.requestIntent(it) }
                ?: Single.just(true)
        }

        override val name: String
            get() = Manifest.permission.SYSTEM_ALERT_WINDOW

        override fun createGuide(context: Context, onDismiss: () -> Unit): View? {
            return ContextConfigKt.getConfig(context).createGuide(context, this, onDismiss)
        }

        /**
         * This list is appended after VivoPermissionIntents' list, so its candidate is tried last.
         */
        private val intents: List<Intent> = listOf(

            Intent().apply {
                component =
                    ComponentName.unflattenFromString("com.iqoo.secure/.authority.FloatWindowManager")
            }


        )

    }

    object AutoStart : IPermission {
        override val requireApi: Int
            get() = Build.VERSION_CODES.BASE

        override fun granted(context: Context): Boolean {
            // If none of the candidate screens resolves on this device, auto-start is reported as
            // granted. For example, a device with none of the listed packages returns true without
            // consulting preferences.
            return if (!fillPackageName(context, intents).any { IntentUtil.canResolve(context, it) }) {
                true
            } else {
                // Otherwise the result is the answer confirm last stored, and it stays false until
                // the user has confirmed once.
                getSp(context).getBoolean(AutoStart.name, false)
            }
        }

        override fun request(context: Activity, requester: Requester): Single<Boolean> {
            // Candidate order decides which screen opens: the first Intent IntentUtil can launch
            // without a permission, else PermissionSettingHelper's fallback. granted uses
            // canResolve but this uses canLaunchWithoutPermission, so a screen can count toward
            // granted yet be skipped here.
            return requester.requestIntent((if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && RomUtils.getRomType() == RomUtils.RomType.Vivo) {
                fillPackageName(context, VivoPermissionIntents.getIntents().plus(intents))
            } else {
                fillPackageName(context, intents)
            }).firstOrNull { IntentUtil.canLaunchWithoutPermission(context, it) }
                ?: PermissionSettingHelper.INSTANCE.getPermissionSettingIntentOrDetail(context))
        }

        override val name: String
            get() = "AutoStart"

        override fun createGuide(context: Context, onDismiss: () -> Unit): View? {
            return ContextConfigKt.getConfig(context).createGuide(context, this, onDismiss)
        }

        /**
         * The config's confirmation prompt supplies the answer. doOnSuccess saves it before it
         * reaches downstream subscribers, so a later granted call reads the saved value.
         */
        override fun confirm(context: Context): Single<Boolean> {
            return ContextConfigKt.getConfig(context).requestConfirm(context, this)
                .doOnSuccess(
                    AutoStartPreferenceSaver(
                        context
                    )
                )
        }

        /**
         * A Consumer that persists the confirmed Boolean under the key AutoStart.name, which is
         * "AutoStart".
         */
        class AutoStartPreferenceSaver(private val context: Context) : Consumer<Boolean> {
            override fun accept(it: Boolean) {
                // apply() writes to disk asynchronously, but the in-memory SharedPreferences value
                // is updated at once, so granted sees it immediately.
                getSp(context).edit().putBoolean(
                    AutoStart.name,
                    it
                ).apply()
            }

        }

        /**
         * The private preferences file is shared by granted and the saver, and both must use this
         * file name for stored answers to be found.
         */
        private fun getSp(context: Context): SharedPreferences {
            return context.getSharedPreferences("RomPermission", Context.MODE_PRIVATE)
        }

        /**
         * Order matters because request opens the first launchable entry. All entries but one name
         * an explicit component; the remaining one sets only an action and resolves by that
         * action. One component entry also carries a data URI.
         */
        private val intents: List<Intent> = listOf(
            createIntent(
                "com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity"
            ),
            createIntent("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"),
            Intent("com.letv.android.permissionautoboot"),
            Intent().apply {
                component =
                    ComponentName.unflattenFromString("com.asus.mobilemanager/.powersaver.PowerSaverSettings")
            },
            Intent().apply {
                component =
                    ComponentName.unflattenFromString("com.asus.mobilemanager/.entry.FunctionActivity")
                data = Uri.parse("mobilemanager://function/entry/AutoStart")
            },
            Intent().apply {
                component =
                    ComponentName.unflattenFromString("com.samsung.android.sm/.app.dashboard.SmartManagerDashBoardActivity")
            },
            Intent().apply {
                component =
                    ComponentName.unflattenFromString("com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity")
            },
            Intent().apply {
                component =
                    ComponentName.unflattenFromString("com.huawei.systemmanager/.optimize.process.ProtectActivity")
            },
            Intent().apply {
                component =
                    ComponentName.unflattenFromString("com.huawei.systemmanager/.optimize.bootstart.BootStartActivity")
            },
            Intent().apply {
                component =
                    ComponentName.unflattenFromString("com.huawei.systemmanager/.appcontrol.activity.StartupAppControlActivity")
            },
            Intent().apply {
                component =
                    ComponentName.unflattenFromString("com.iqoo.secure/.safeguard.PurviewTabActivity")
            },
            Intent().apply {
                component =
                    ComponentName.unflattenFromString("com.iqoo.secure/.safeguard.SoftPermissionDetailActivity")
            },
            Intent().apply {
                component =
                    ComponentName.unflattenFromString("com.iqoo.secure/.ui.phoneoptimize.AddWhiteListActivity")
            },
            Intent().apply {
                component =
                    ComponentName.unflattenFromString("com.iqoo.secure/.ui.phoneoptimize.BgStartUpManager")
            },
            Intent().apply {
                component =
                    ComponentName.unflattenFromString("com.vivo.permissionmanager/.activity.BgStartUpManagerActivity")
            },
            Intent().apply {
                component =
                    ComponentName.unflattenFromString("com.vivo.permissionmanager/.activity.SoftPermissionDetailActivity")
            },
            Intent().apply {
                component =
                    ComponentName.unflattenFromString("com.meizu.safe/.permission.SmartBGActivity")
            },
            Intent().apply {
                component =
                    ComponentName.unflattenFromString("com.yulong.android.coolsafe/.ui.activity.autorun.AutoRunListActivity")
            },
            Intent().apply {
                component =
                    ComponentName.unflattenFromString("com.coloros.safecenter/.startupapp.StartupAppListActivity")
            },
            Intent().apply {
                component =
                    ComponentName.unflattenFromString("com.oppo.safe/.permission.startup.StartupAppListActivity")
            },
            Intent().apply {
                component =
                    ComponentName.unflattenFromString("com.color.safecenter/.permission.startup.StartupAppListActivity")
            },
            createIntent(
                "com.evenwell.powersaving.g3",
                "com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity"
            )
        )


    }
}
