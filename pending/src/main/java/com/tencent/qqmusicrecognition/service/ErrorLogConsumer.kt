/*
 * Logs any Throwable passed to accept at error level under VideoPartnerService's tag, labelled as
 * an onStartCommand exception.
 */
package com.tencent.qqmusicrecognition.service

import com.tencent.qqmusicrecognition.service.VideoPartnerService.Companion.TAG
import k.a.x0.g_2
import lib.app.common.log.util.AppLog

object ErrorLogConsumer : g_2<Throwable> {
    override fun accept(t: Throwable) {
        AppLog.instance.error(TAG, "[onStartCommand] exception: ", t)
    }
}
