/*
 * Logs a failed radio-name load at error level, including the throwable, under the view model's
 * tag.
 */
package com.tencent.qqmusicrecognition.bussiness.radio

import com.tencent.blackkey.common.log.Logger

object RadioNameErrorLogger : (Throwable) -> Unit {

    override fun invoke(exception: Throwable) {
        Logger.e("DefaultRadioViewModel", "[loadRadioName] exception: ", exception)
    }
}
