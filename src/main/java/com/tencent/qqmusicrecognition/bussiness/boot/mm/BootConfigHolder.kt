package com.tencent.qqmusicrecognition.bussiness.boot.mm

import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.cgi.request.MusicRequest
import com.tencent.qqmusicrecognition.bussiness.boot.BootReportRequest
import com.tencent.qqmusicrecognition.cgi.Cgi
import com.tencent.qqmusicrecognition.common.GsonResponse
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.suspendCoroutine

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

    /**
     * Reports the launch and asks for the unit settings, then keeps what the server gave; a failed
     * request is logged and leaves its part null.
     */
    @JvmStatic
    fun init() = runBlocking {
        val boot = runCatching { BootReportRequest().start() }.onFailure(InitExceptionLogger).getOrNull()
        val unit = runCatching { requestUnitConfig() }.onFailure(InitExceptionLogger).getOrNull()
        update(boot?.activity, unit?.config)
    }

    private suspend fun requestUnitConfig(): UnitConfigRespWrapper? {
        val builder = Cgi.simple("MusicRecognition.tangoAdvert.PromoteStatic", "UnitConfig")
        return suspendCoroutine<Result<GsonResponse>> { c ->
            MusicRequest.send(MusicRequest.create(builder.module!!, builder.method!!, JsonRequest()).build(),
                    SuspendRequestCallback(c, builder))
        }.getOrThrow() as? UnitConfigRespWrapper
    }
}
