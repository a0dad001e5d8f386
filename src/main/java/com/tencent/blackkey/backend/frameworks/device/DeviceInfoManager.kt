/*
 * Provides device identity and environment details to the rest of the app as a module manager: a
 * persistent device UUID, telephony identifiers, the Android ID, a ROM description and a
 * rooted-device flag. onCreate must run first, since it stores the modular context and resolves
 * the UUID that the uuid and openUdid2 getters read. The UUID is kept in two places, a private
 * preferences file and the FingerPrint store taken from the module config, and onCreate writes it
 * to both on every start. The other values come from delegated properties whose lambdas query
 * TelephonyManager, Settings, getprop processes or the file system.
 */
package com.tencent.blackkey.backend.frameworks.device

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.tencent.blackkey.common.frameworks.moduler.Export
import com.tencent.blackkey.common.frameworks.moduler.IManager
import com.tencent.blackkey.common.frameworks.runtime.IModularContext
import com.tencent.blackkey.common.utils.IoUtils2
import com.tencent.blackkey.common.utils.kotlin.ValidValueDelegate
import com.tencent.blackkey.common.utils.kotlin.NotEmptyKt.notEmpty
import com.tencent.blackkey.common.log.Logger
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.util.UUID

/**
 * The Export annotation ties this manager to IDeviceInfoManagerConfig, which onCreate fetches
 * through the modular context to get the identity storage.
 */
@Export(config = IDeviceInfoManagerConfig::class)
class DeviceInfoManager : IManager {

    private val TAG = "DeviceInfoManager"
    /**
     * Assigned once per onCreate, only after both the preferences entry and the FingerPrint copy
     * hold this value.
     */
    private lateinit var deviceUUID: UUID
    private lateinit var countyCode: String

    /**
     * Set only in onCreate; the telephony and Android ID lambdas read context.rootContext, so
     * reading those properties before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var context: IModularContext
        private set

    override fun onCreate(context: IModularContext) {
        this.context = context
        val config = context.getConfig(IDeviceInfoManagerConfig::class.java)
        val appContext = context.rootContext

        // The store is assigned before readExternal and writeToExternal are called below, so both
        // use the storage from this module's config.
        FingerPrint.store = config.identityStorage

        // get the unique uuid
        val prefs = appContext.getSharedPreferences("fingerprints", Context.MODE_PRIVATE)

        // local uuid
        var uuidString = prefs.getString("deviceId", null)
        // The ID is resolved in a fixed order: this preferences entry first, then the UUID kept by
        // FingerPrint, and only then a new random one. Whatever is found is written back, so
        // later launches keep the same ID.
        if (uuidString == null) {
            // stored uuid
            val storedUuid = FingerPrint.readExternal()
            // gen uuid
            uuidString = storedUuid?.toString() ?: UUID.randomUUID().toString()
            // save uuid
            prefs.edit().putString("deviceId", uuidString).apply()
        }
        // UUID.fromString throws IllegalArgumentException if the preferences entry holds a string
        // not in UUID form, which would abort onCreate.
        val uuid = UUID.fromString(uuidString)
        // This is saved on every start, so the FingerPrint copy always matches the preferences
        // entry.
        FingerPrint.writeToExternal(uuid)
        deviceUUID = uuid

        // Reset to an empty string on each onCreate; nothing else in this class writes it.
        countyCode = ""
    }

    override fun onDestroy(context: IModularContext) {
    }

    /**
     * Both getters return the same string from deviceUUID, and both throw if onCreate has not run.
     */
    val uuid: String
        get() = deviceUUID.toString()

    val openUdid2: String
        get() = deviceUUID.toString()

    /**
     * Falls back to "" when the TelephonyManager returns no device ID.
     */
    val imei: String by notEmpty { getDeviceIMEI(context.rootContext) ?: "" }

    /**
     * Only a 15-character IMSI is split: for "123456789012345" the first three characters give
     * "123" here, and characters 3 and 4 give "45" for mnc; any other length yields "".
     */
    val mcc: String by notEmpty { if (imsi.length == 15) imsi.substring(0, 3) else "" }

    val mnc: String by notEmpty { if (imsi.length == 15) imsi.substring(3, 5) else "" }

    /**
     * "UNKNOWN" is passed as the delegate's first argument; the lambda runs the vendor property
     * checks below.
     */
    val romFingerPrint: String by notEmpty("UNKNOWN") { getThirdRomFingerPrint(this) }

    val imsi: String by notEmpty { getDeviceIMSI(context.rootContext) ?: "" }

    /**
     * The platform guards subscriberId and deviceId behind phone-state permission and throws
     * SecurityException when the caller lacks it; a null result becomes "" in imsi and imei.
     */
    private fun getDeviceIMSI(context: Context): String? {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return tm.subscriberId
    }

    /**
     * The delegate gets false and null with checkRooted as its lambda; root detection runs only
     * through this property.
     */
    val isRooted: Boolean by ValidValueDelegate(false, null) { checkRooted() }

    private fun getDeviceIMEI(context: Context): String? {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return tm.deviceId
    }

    /**
     * Reads ANDROID_ID through Settings.System on the root context's content resolver; a null
     * result goes to the notEmpty delegate as is.
     */
    val androidId: String by notEmpty { Settings.System.getString(context.rootContext.contentResolver, Settings.System.ANDROID_ID) }

    /**
     * Identifies known third-party ROMs by their system properties,
     * falling back to the build fingerprint and ROM id.
     */
    private fun getThirdRomFingerPrint(deviceInfo: DeviceInfoManager): String {
        // 获取操作系统的版本
        val miuiVersion = deviceInfo.getSystemProperty("ro.miui.ui.version.name")
        // Each vendor check accepts a value only if it is non-empty and not the literal "fail";
        // getSystemProperty already maps errors and blank output to "", which isEmpty rejects. The
        // first accepted property decides the result, so this order sets which tag wins when a ROM
        // defines several; with "12.5" here the result is the prefix plus "/12.5".
        if (!TextUtils.isEmpty(miuiVersion) && "fail" != miuiVersion) {
            return "XiaoMi/MIUI/$miuiVersion"
        }
        val emuiVersion = deviceInfo.getSystemProperty("ro.build.version.emui")
        if (!TextUtils.isEmpty(emuiVersion) && "fail" != emuiVersion) {
            return "HuaWei/EMOTION/$emuiVersion"
        }
        val lenovo = deviceInfo.getSystemProperty("ro.lenovo.series")
        if (!TextUtils.isEmpty(lenovo) && "fail" != lenovo) {
            // Some branches use the matched value only as a trigger and build the string from
            // another property, which costs one more getprop process.
            return "Lenovo/VIBE/" + deviceInfo.getSystemProperty("ro.build.version.incremental")
        }
        val nubiaRomName = deviceInfo.getSystemProperty("ro.build.nubia.rom.name")
        if (!TextUtils.isEmpty(nubiaRomName) && "fail" != nubiaRomName) {
            return "Zte/NUBIA/" + nubiaRomName + "_" +
                    deviceInfo.getSystemProperty("ro.build.nubia.rom.code")
        }
        val meizuModel = deviceInfo.getSystemProperty("ro.meizu.product.model")
        if (!TextUtils.isEmpty(meizuModel) && "fail" != meizuModel) {
            return "Meizu/FLYME/" + deviceInfo.getSystemProperty("ro.build.display.id")
        }
        val oppoVersion = deviceInfo.getSystemProperty("ro.build.version.opporom")
        if (!TextUtils.isEmpty(oppoVersion) && "fail" != oppoVersion) {
            return "Oppo/COLOROS/$oppoVersion"
        }
        val vivoVersion = deviceInfo.getSystemProperty("ro.vivo.os.build.display.id")
        if (!TextUtils.isEmpty(vivoVersion) && "fail" != vivoVersion) {
            return "vivo/FUNTOUCH/$vivoVersion"
        }
        val htcVersion = deviceInfo.getSystemProperty("ro.aa.romver")
        if (!TextUtils.isEmpty(htcVersion) && "fail" != htcVersion) {
            return "htc/$htcVersion/" + deviceInfo.getSystemProperty("ro.build.description")
        }
        val lenovoVersion = deviceInfo.getSystemProperty("ro.lewa.version")
        if (!TextUtils.isEmpty(lenovoVersion) && "fail" != lenovoVersion) {
            return "tcl/$lenovoVersion/" + deviceInfo.getSystemProperty("ro.build.display.id")
        }
        val gioneeVersion = deviceInfo.getSystemProperty("ro.gn.gnromvernumber")
        if (!TextUtils.isEmpty(gioneeVersion) && "fail" != gioneeVersion) {
            return "amigo/$gioneeVersion/" + deviceInfo.getSystemProperty("ro.build.display.id")
        }
        // This is the last of eleven vendor checks; if none match, the fallback runs two more
        // getprop calls, so one call can start up to thirteen processes, and with both fallback
        // properties empty it returns "/".
        val daduVersion = deviceInfo.getSystemProperty("ro.build.tyd.kbstyle_version")
        if (!TextUtils.isEmpty(daduVersion) && "fail" != daduVersion) {
            return "dido/$daduVersion"
        }
        // 没另外的了
        return deviceInfo.getSystemProperty("ro.build.fingerprint") + "/" + deviceInfo.getSystemProperty("ro.build.rom.id")
    }

    /* Reads a system property through the getprop command; returns "" on failure. */
    private fun getSystemProperty(prop: String): String {
        val inputStreamReader: InputStreamReader
        val process: Process
        try {
            // Only the first line of getprop output is read; the process is destroyed afterwards.
            process = Runtime.getRuntime().exec("getprop $prop")
            inputStreamReader = InputStreamReader(process.inputStream)
        } catch (e: IOException) {
            Logger.e(TAG, " [getSystemProperty] $e")
            return ""
        }

        with(BufferedReader(inputStreamReader, 1024)) {
            return try {
                // readLine returns null when getprop prints nothing; TextUtils.isEmpty treats null
                // as empty, so both no output and a blank line give "".
                val property = readLine()
                if (TextUtils.isEmpty(property)) "" else property
            } catch (e: IOException) {
                Logger.e(TAG, " [getSystemProperty] $e")
                ""

            } finally {
                // The reader is closed and the process destroyed on both the success and the error path.
                IoUtils2.closeQuietly(this)
                process.destroy()
            }
        }
    }

    /**
     * Returns true on the first positive test, in this order: "test-keys" in the build tags, an su
     * binary on any searched path, then either of two Superuser.apk locations.
     */
    private fun checkRooted(): Boolean {
        // 如果 /system/app/Superuser.apk存在 也说明已经root
        // Test if supported by manufacturer
        val buildTags = Build.TAGS
        // Build.TAGS is checked for null before contains is called on it.
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true//dangerous that supports "test-keys"
        }
        return if (findBinary("su")) {
            true
        } else File("/system/app/Superuser.apk").exists() ||
                File("/system/app/Superuser/Superuser.apk").exists()
    }

    companion object {
        /**
         * Constant code sets held in the companion object, shared across instances and readable
         * without a manager.
         */
        val CHINA_UNICOM_CODE: Set<String> = setOf("46001", "46006", "46009")

        val CHINA_TELECOM_CODE: Set<String> = setOf("46003", "46005", "46011", "46012", "46050", "46059")

        val CHINA_MOBILE_CODE: Set<String> = setOf("46000", "46002", "46007", "46013")

        /**
         * Each path ends in a slash, so plain concatenation gives full paths such as
         * "/system/xbin/su"; the loop stops at the first file that exists and returns false only
         * after all nine paths miss.
         */
        private fun findBinary(binaryName: String): Boolean {
            val paths =
                arrayOf("/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/"
                    , "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"
                    , "/vendor/bin/")
            var result = false
            for (path in paths) {
                if (File(path + binaryName).exists()) {
                    result = true
                    break
                }
            }
            return result
        }
    }
}
