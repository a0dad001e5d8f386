package com.tencent.qqmusicrecognition.bussiness.listen_together.tab

import android.os.HandlerThread

object ListenTabHandlerThreadFactory : () -> HandlerThread {
    override fun invoke(): HandlerThread {
        return HandlerThread("listen-tab-handler-thread")
    }
}
