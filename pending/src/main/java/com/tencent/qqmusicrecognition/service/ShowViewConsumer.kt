/*
 * Turns a Boolean passed to accept into a UI action: true logs and posts a UiEvent, false only
 * writes a debug line under the service's tag.
 */
package com.tencent.qqmusicrecognition.service

import com.tencent.qqmusicrecognition.service.VideoPartnerService.Companion.TAG
import k.a.x0.g_2
import lib.app.common.log.util.AppLog
import lib.app.event.bus.EventDispatcher
import lib.app.event.bus.UiEvent

object ShowViewConsumer : g_2<Boolean> {

    override fun accept(t: Boolean) {
        if (t) {
            AppLog.instance.debug(TAG, "[onStartCommand] show recognize view")
            // The event carries only the code 4100, with no package name or other data attached.
            EventDispatcher.post(UiEvent(4100))
        } else {
            AppLog.instance.debug(TAG, "[onStartCommand] dont show recognize view")
        }
    }

}
