/*
 * Defines the special permissions that the normal runtime permission dialog cannot grant, each as
 * a singleton implementing IPermission. Every object pairs a granted check with a request that
 * picks a settings Intent and hands it to Requester.requestIntent, whose Single result is returned
 * unchanged. Vendor pages are tried in list order, and the first that resolves or can be launched
 * wins; otherwise a generic permission settings page from PermissionSettingHelper is used.
 * AutoStart has no readable system state, so its grant is a flag saved by confirm in the
 * "SpecialPermissions" SharedPreferences and read back by granted. Guide views come from the
 * config obtained through ContextConfigKt.getConfig.
 */
package com.tencent.tme.platform.permission

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telecom.TelecomManager
import android.view.View
import androidx.core.app.NotificationManagerCompat
import io.reactivex.Single
import io.reactivex.functions.Consumer
import com.tencent.blackkey.common.frameworks.crash.CrashHandlerKt
import com.tencent.blackkey.common.utils.RomUtils
import com.tencent.blackkey.frontend.text.OverlayPermissionKt
import com.tencent.tme.platform.permission.oem.VivoPermissionIntents
import com.tencent.tme.platform.permission.util.AppOpsChecker
import com.tencent.tme.platform.permission.util.IntentUtil
import com.tencent.tme.platform.permission.util.ContextConfigKt

object SpecialPermissions {

    /**
     * Builds an explicit Intent for one activity class inside the given package, with no action or
     * data.
     */
    private fun createComponentIntent(packageName: String, componentName: String): Intent {
        return Intent().apply {
            component = ComponentName(packageName, componentName)
        }
    }

    /**
     * Adds this app's package name under six spellings of the key, so whichever one a target
     * settings page reads is present. putExtra returns the same Intent, so the extras are written
     * onto the list's own Intent objects; calling this again just overwrites the same keys.
     */
    private fun Context.addPackageExtras(list: List<Intent>): List<Intent> {
        return list.map { it.putExtra("packageName", packageName) }
                .map { it.putExtra("packagename", packageName) }
                .map { it.putExtra("package_name", packageName) }
                .map { it.putExtra("pkgName", packageName) }
                .map { it.putExtra("pkgname", packageName) }
                .map { it.putExtra("pkg_name", packageName) }
    }

    object AutoStart : IPermission {
        /**
         * Candidate auto-start management pages, in priority order: granted checks them with
         * canResolve and request with canLaunchWithoutPermission, and both take the first match.
         * The letv entry is action-based, not component-based.
         */
        private val intents = listOf(
                createComponentIntent("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
                createComponentIntent("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"),
                Intent("com.letv.android.permissionautoboot"),
                Intent().apply {
                    component = ComponentName.unflattenFromString("com.asus.mobilemanager/.powersaver.PowerSaverSettings")
                },
                Intent().apply {
                    component = ComponentName.unflattenFromString("com.asus.mobilemanager/.entry.FunctionActivity")
                    data = Uri.parse("mobilemanager://function/entry/AutoStart")
                },
                Intent().apply {
                    component = ComponentName.unflattenFromString("com.samsung.android.sm/.app.dashboard.SmartManagerDashBoardActivity")
                },
                Intent().apply {
                    component = ComponentName.unflattenFromString("com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity")
                },
                Intent().apply {
                    component = ComponentName.unflattenFromString("com.huawei.systemmanager/.optimize.process.ProtectActivity")
                },
                Intent().apply {
                    component = ComponentName.unflattenFromString("com.huawei.systemmanager/.optimize.bootstart.BootStartActivity")
                },
                Intent().apply {
                    component = ComponentName.unflattenFromString("com.huawei.systemmanager/.appcontrol.activity.StartupAppControlActivity")
                },
                Intent().apply {
                    component = ComponentName.unflattenFromString("com.iqoo.secure/.safeguard.PurviewTabActivity")
                },
                Intent().apply {
                    component = ComponentName.unflattenFromString("com.iqoo.secure/.safeguard.SoftPermissionDetailActivity")
                },
                Intent().apply {
                    component = ComponentName.unflattenFromString("com.iqoo.secure/.ui.phoneoptimize.AddWhiteListActivity")
                },
                Intent().apply {
                    component = ComponentName.unflattenFromString("com.iqoo.secure/.ui.phoneoptimize.BgStartUpManager")
                },
                Intent().apply {
                    component = ComponentName.unflattenFromString("com.vivo.permissionmanager/.activity.BgStartUpManagerActivity")
                },
                Intent().apply {
                    component = ComponentName.unflattenFromString("com.vivo.permissionmanager/.activity.SoftPermissionDetailActivity")
                },
                Intent().apply {
                    component = ComponentName.unflattenFromString("com.meizu.safe/.permission.SmartBGActivity")
                },
                Intent().apply {
                    component = ComponentName.unflattenFromString("com.yulong.android.coolsafe/.ui.activity.autorun.AutoRunListActivity")
                },
                Intent().apply {
                    component = ComponentName.unflattenFromString("com.coloros.safecenter/.startupapp.StartupAppListActivity")
                },
                Intent().apply {
                    component = ComponentName.unflattenFromString("com.oppo.safe/.permission.startup.StartupAppListActivity")
                },
                Intent().apply {
                    component = ComponentName.unflattenFromString("com.color.safecenter/.permission.startup.StartupAppListActivity")
                },
                createComponentIntent("com.evenwell.powersaving.g3", "com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity")
        )

        /**
         * Example: if no candidate resolves, the result is true. If one resolves but confirm has
         * never stored a value under name, getBoolean falls back to false. The same key is set by
         * confirm.
         */
        override fun granted(context: Context): Boolean {
            // No known auto-start settings page: treat as granted; otherwise rely on the user's confirmation.
            return context.addPackageExtras(intents).find { intent ->
                IntentUtil.canResolve(context, intent)
            }?.run {
                getSp(context).getBoolean(name, false)
            } ?: true
        }

        private fun getSp(context: Context) = context.getSharedPreferences("SpecialPermissions", Context.MODE_PRIVATE)

        override fun request(context: Activity, requester: Requester): Single<Boolean> {
            // Before API 23 on RomType.Vivo, the pages from VivoPermissionIntents are tried before
            // the shared list. Every other case searches only the shared list. Both fall back to
            // the helper's settings or detail page.
            val intent = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && RomUtils.getRomType() == RomUtils.RomType.Vivo) {
                context.addPackageExtras(VivoPermissionIntents.getIntents() + intents).find { intent ->
                    IntentUtil.canLaunchWithoutPermission(context, intent)
                } ?: PermissionSettingHelper.INSTANCE.getPermissionSettingIntentOrDetail(context)
            } else {
                context.addPackageExtras(intents).find { intent ->
                    IntentUtil.canLaunchWithoutPermission(context, intent)
                } ?: PermissionSettingHelper.INSTANCE.getPermissionSettingIntentOrDetail(context)
            }
            return requester.requestIntent(intent)
        }

        override fun createGuide(context: Context, onDismiss: () -> Unit): View? {
            return ContextConfigKt.getConfig(context).createGuide(context, this, onDismiss)
        }

        /**
         * Records the user's answer from the config's confirmation prompt under name. granted can
         * only report true on a device with a resolvable page after this has emitted true, so it
         * must run after the user has visited the page.
         */
        override fun confirm(context: Context): Single<Boolean> {
            return ContextConfigKt.getConfig(context).requestConfirm(context, this).doOnSuccess(Consumer<Boolean> {
                getSp(context).edit().putBoolean(name, it).apply()
            })
        }

        override val name: String get() = "AutoStart"

        /**
         * Same value as SystemOverlay, WriteSettings and ListenNotification; ShowOnLockScreen uses
         * KITKAT and ReplaceSystemCallUi uses M.
         */
        override val requireApi: Int get() = 1
    }

    object SystemOverlay : IPermission {
        /**
         * Extra vendor float-window page that request appends after VivoPermissionIntents on
         * RomType.Vivo before API 23.
         */
        private val intents = listOf(Intent().apply {
            component = ComponentName.unflattenFromString("com.iqoo.secure/.authority.FloatWindowManager")
        })

        override fun granted(context: Context): Boolean {
            // RomType.Xiaomi uses canDrawOverlays only above API 24 (N) and the app-op check
            // otherwise. Other ROMs switch at API 23 (M).
            if (RomUtils.getRomType() == RomUtils.RomType.Xiaomi) {
                return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    OverlayPermissionKt.canDrawOverlays(context)
                } else {
                    AppOpsChecker.checkOp(context, "OP_SYSTEM_ALERT_WINDOW")
                }
            } else if (RomUtils.getRomType() == RomUtils.RomType.Vivo) {
                // From API 26 (O) the platform check is used directly. Below that, two vendor
                // content providers are queried by package name, and the first row found decides
                // the answer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    return OverlayPermissionKt.canDrawOverlays(context)
                }
                // A mode of 0 in the vendor providers means the float window is allowed.
                val uri = Uri.parse("content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp")
                val cursor = context.contentResolver.query(uri, null, "pkgname = ?", arrayOf(context.packageName), null)
                cursor?.use {
                    if (it.moveToFirst()) {
                        return it.getInt(it.getColumnIndex("currentlmode")) == 0
                    }
                }
                val cursor2 = context.contentResolver.query(Uri.parse("content://com.vivo.permissionmanager.provider.permission/float_window_apps"), null, "pkgname = ?", arrayOf(context.packageName), null)
                cursor2?.use {
                    if (it.moveToFirst()) {
                        return it.getInt(it.getColumnIndex("currentmode")) == 0
                    }
                }

                // Neither provider has a row for this app. Before API 23 the result is true; from
                // 23 to 25 it is canDrawOverlays.
                return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    true
                } else {
                    OverlayPermissionKt.canDrawOverlays(context)
                }
            } else {
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    OverlayPermissionKt.canDrawOverlays(context)
                } else AppOpsChecker.checkOp(context, "OP_SYSTEM_ALERT_WINDOW")
            }
        }

        /**
         * The request page follows the same ROM split as granted. RomType.Oppo uses its own page
         * search. RomType.Vivo uses the platform overlay request from API 26, vendor pages before
         * API 23, and the helper page in between.
         */
        override fun request(context: Activity, requester: Requester): Single<Boolean> {
            val intent = if (RomUtils.getRomType() == RomUtils.RomType.Oppo) {
                requestOppo(context)
            } else if (RomUtils.getRomType() == RomUtils.RomType.Vivo) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    OverlayPermissionKt.createOverlayRequestIntent(context)
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    (context.addPackageExtras(VivoPermissionIntents.getIntents() + intents).find { intent ->
                        IntentUtil.canLaunchWithoutPermission(context, intent)
                    } ?: PermissionSettingHelper.INSTANCE.getPermissionSettingIntentOrDetail(context))
                } else {
                    PermissionSettingHelper.INSTANCE.getPermissionSettingIntentOrDetail(context)
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    OverlayPermissionKt.createOverlayRequestIntent(context)
                } else {
                    PermissionSettingHelper.INSTANCE.getPermissionSettingIntent(context)
                }
            }
            // A null intent means no page is opened and true is emitted directly.
            return intent?.run {
                requester.requestIntent(this)
            } ?: Single.just(true)
        }

        /**
         * One Intent is reused for every candidate: setClassName changes it in place, and any
         * stops at the first launchable class, so the returned intent still targets that class.
         * Example: if the third pair is launchable, the fourth is never tried.
         */
        private fun requestOppo(context: Context): Intent {
            val intent = Intent()
            intent.putExtra("packageName", context.packageName)
            // Try the known float window pages until one can be launched.
            val found = listOf(
                    "com.oppo.safe" to "com.oppo.safe.permission.floatwindow.FloatWindowListActivity",
                    "com.oppo.safe" to "com.color.safecenter.permission.floatwindow.FloatWindowListActivity",
                    "com.coloros.safecenter" to "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity",
                    "com.coloros.safecenter" to "com.coloros.safecenter.permission.floatwindow.FloatWindowListActivity"
            ).any { (packageName, className) ->
                intent.setClassName(packageName, className)
                IntentUtil.canLaunchWithoutPermission(context, intent)
            }
            // When no candidate is launchable, the intent's last class is discarded and the helper
            // page is returned instead.
            return if (found) intent else PermissionSettingHelper.INSTANCE.getPermissionSettingIntentOrDetail(context)
        }

        override fun createGuide(context: Context, onDismiss: () -> Unit): View? {
            return ContextConfigKt.getConfig(context).createGuide(context, this, onDismiss)
        }

        override val name: String get() = Manifest.permission.SYSTEM_ALERT_WINDOW

        override val requireApi: Int get() = 1
    }

    object ReplaceSystemCallUi : IPermission {
        /**
         * Granted only while this app is the system's default dialer.
         */
        override fun granted(context: Context): Boolean {
            val telecomManager = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
            return telecomManager.defaultDialerPackage == context.packageName
        }

        /**
         * Asks the system to make this package the default dialer, via the standard
         * change-default-dialer intent with this package as the extra.
         */
        override fun request(context: Activity, requester: Requester): Single<Boolean> {
            return requester.requestIntent(Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER).putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, context.packageName))
        }

        override fun createGuide(context: Context, onDismiss: () -> Unit): View? {
            return ContextConfigKt.getConfig(context).createGuide(context, this, onDismiss)
        }


        override val name: String
            get() = "ReplaceSystemCallUi"

        /**
         * TelecomManager's default dialer query and the change-default-dialer action used here
         * need API 23 (M).
         */
        override val requireApi: Int
            get() = Build.VERSION_CODES.M
    }

    object ShowOnLockScreen : IPermission {

        /**
         * Only RomType.Xiaomi is checked, through the show-when-locked app op; other ROMs always
         * report true.
         */
        override fun granted(context: Context): Boolean {
            return when {
                RomUtils.getRomType() == RomUtils.RomType.Xiaomi -> {
                    try {
                        AppOpsChecker.checkOp(context, "OP_SHOW_WHEN_LOCKED")
                    } catch (e: Exception) {
                        CrashHandlerKt.reportCatch(e, name + "_miui")
                        true
                    }
                }
                else -> true
            }

        }

        /**
         * No dedicated page exists, so the app's generic permission settings or detail page is
         * opened.
         */
        override fun request(context: Activity, requester: Requester): Single<Boolean> {
            return requester.requestIntent(PermissionSettingHelper.INSTANCE.getPermissionSettingIntentOrDetail(context))
        }

        override fun createGuide(context: Context, onDismiss: () -> Unit): View? {
            return ContextConfigKt.getConfig(context).createGuide(context, this, onDismiss)
        }

        override val requireApi: Int
            get() = Build.VERSION_CODES.KITKAT

        override val name: String
            get() = "ShowOnLockScreen"

    }

    object WriteSettings : IPermission {
        override fun granted(context: Context): Boolean {
            // Before API 23 apps do not need the user's approval to write system settings, so the
            // check and the request both short-circuit to true.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Settings.System.canWrite(context)
            } else {
                true
            }
        }

        override fun request(context: Activity, requester: Requester): Single<Boolean> {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The package: URI makes the settings screen open on this app's own toggle rather
                // than the full list.
                requester.requestIntent(Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS).apply {
                    data = Uri.parse("package:${context.packageName}")
                })
            } else {
                Single.just(true)
            }
        }

        override fun createGuide(context: Context, onDismiss: () -> Unit): View? {
            return ContextConfigKt.getConfig(context).createGuide(context, this, onDismiss)
        }

        override val name: String
            get() = Manifest.permission.WRITE_SETTINGS

        override val requireApi: Int
            get() = 1

    }

    object ListenNotification : IPermission {
        /**
         * Granted when this package appears in the platform's set of packages with an enabled
         * notification listener.
         */
        override fun granted(context: Context): Boolean {
            val enabled = NotificationManagerCompat.getEnabledListenerPackages(context)
            return enabled.contains(context.packageName)
        }

        /**
         * Opens the global notification listener list; no package is targeted, so the user must
         * find the app there.
         */
        override fun request(context: Activity, requester: Requester): Single<Boolean> {
            return requester.requestIntent(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS))
        }

        override fun createGuide(context: Context, onDismiss: () -> Unit): View? {
            return ContextConfigKt.getConfig(context).createGuide(context, this, onDismiss)
        }

        override val name: String
            get() = "ListenNotification"

        override val requireApi: Int
            get() = 1

    }
}
