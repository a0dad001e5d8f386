/*
 * Logs play-state stream errors under the holder's tag so the subscription has an explicit error
 * handler.
 */
package com.tencent.qqmusicrecognition.bussiness.scout.ui.adapter

import com.tencent.blackkey.common.log.Logger
import io.reactivex.functions.Consumer

object PlayStateErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logger.e("ScoutPlayerItemHolder", "[binds] current play state exception: ", t)
    }
}
