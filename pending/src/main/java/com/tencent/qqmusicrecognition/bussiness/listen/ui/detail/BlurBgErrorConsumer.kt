package com.tencent.qqmusicrecognition.bussiness.listen.ui.detail

import c.a.d.g_2
import com.tencent.blackkey.common.log.Logger

// Logs a failure while loading the blurred background.
internal object BlurBgErrorConsumer: g_2<Throwable> {

    /**
     * Only logs and never rethrows; the tag names the dialog, not this class.
     */
    override fun accept(t: Throwable) {
        Logger.e("BottomSongListDialog", "loadBlurBg", t)
    }


}
