package com.tencent.qqmusicrecognition.bussiness.boot.mm

/**
 * Holds the settings the server gave at boot, for the pages that read them; null until they came.
 */
object BootConfigHolder {
    @Volatile
    private var config: ActivityDialogConfig? = null

    @Volatile
    private var unitConfig: UnitConfigResp? = null

    @JvmStatic
    fun getConfig(): ActivityDialogConfig? = config

    @JvmStatic
    fun getUnitConfig(): UnitConfigResp? = unitConfig

    @JvmStatic
    fun update(config: ActivityDialogConfig?, unitConfig: UnitConfigResp?) {
        this.config = config
        this.unitConfig = unitConfig
    }
}
