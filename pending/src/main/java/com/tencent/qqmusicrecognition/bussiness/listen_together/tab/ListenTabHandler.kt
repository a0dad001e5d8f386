/*
 * Handles each message by blocking the looper thread on useCase.doHandleMsg, so one message's
 * suspend work finishes before the next message is handled.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.tab

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.cgi.CgiException
import kotlinx.coroutines.runBlocking

internal class ListenTabHandler(val useCase: RoomListUseCase, looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        try {
            runBlocking {
                useCase.doHandleMsg(this, msg)
            }
        } catch (e: Throwable) {
            // A CgiException is swallowed without logging. Every other throwable is logged, and
            // none leaves handleMessage.
            if (e !is CgiException) {
                Logger.e("RoomListUseCase", "runBlocking failed", e)
            }
        }
    }
}
