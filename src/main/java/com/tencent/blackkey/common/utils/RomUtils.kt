package com.tencent.blackkey.common.utils

import android.os.Build
import java.util.Locale

/**
 * The phone maker's system this app runs on, read from the device's Build values.
 */
object RomUtils {

    enum class RomType {
        Xiaomi, Oppo, Vivo, Huawei, Other
    }

    sealed class OS {
        object Miui : OS()
        object Other : OS()
    }

    /** The system's maker, read again on each call from Build.MANUFACTURER (or Build.BRAND). */
    @JvmStatic
    fun getRomType(): RomType {
        val maker = "${Build.MANUFACTURER} ${Build.BRAND}".toLowerCase(Locale.ROOT)
        return when {
            "xiaomi" in maker || "redmi" in maker -> RomType.Xiaomi
            "oppo" in maker -> RomType.Oppo
            "vivo" in maker -> RomType.Vivo
            "huawei" in maker || "honor" in maker -> RomType.Huawei
            else -> RomType.Other
        }
    }

    /** The system's skin, read once. */
    @JvmField
    val currentOs: Lazy<OS> = lazy {
        if (getRomType() == RomType.Xiaomi) OS.Miui else OS.Other
    }
}
