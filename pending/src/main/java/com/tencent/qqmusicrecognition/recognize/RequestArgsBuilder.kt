package com.tencent.qqmusicrecognition.recognize

import android.os.Bundle
import com.tencent.blackkey.common.frameworks.runtime.IModularContext
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import com.tencent.blackkey.common.log.Logger
import lib.music.network.request.NetworkRequest
import lib.music.runtime.ContextHolder
import lib.music.user.account.login.UserManager

internal class RequestArgsBuilder(
    private val feature: ByteArray,
    private val retrySessionId: Long,
    private val clearPayload: Boolean
) : ObservableOnSubscribe<NetworkRequest> {
    override fun subscribe(sbr: ObservableEmitter<NetworkRequest>) {
        // Each lookup casts the context to IModularContext; any other context type throws
        // ClassCastException.
        val uin = (ContextHolder.Companion.get() as IModularContext).getManager(UserManager::class.java).getUin()
        val token = (ContextHolder.Companion.get() as IModularContext).getManager(UserManager::class.java).getOpenId()
        val encryptUin = (ContextHolder.Companion.get() as IModularContext).getManager(UserManager::class.java).getOpenToken()

        val cookie = "uin=$uin; ct=3003; cv=1000001; recognizetype=1"

        // Targets the current sessionId; the feature bytes form the entire body.
        val request =
            NetworkRequest(Recognizer.instance.getHummingCgi(Recognizer.instance.sessionId.toString(), 1))
                .body(feature)
                .header("Cookie", cookie)
                .header("AppId", "YOUR_APP_ID")
                .header("OpenId", token)
                .header("OpenToken", encryptUin)
                .priority(3)
                .timeout(999L)

        // Zero means no retry. The key must match the one ResultListener reads back, where 0 is
        // the default.
        if (retrySessionId != 0L) {
            request.extras = Bundle().apply {
                putLong("RETRY_SESSION_ID", retrySessionId)
            }
        }

        if (clearPayload) {
            request.payload = null
        }

        Logger.Companion.info("Recognizer", "[prepareRequestArgs] cgi=${request.cgi}")
        // Emits exactly one request, then completes.
        sbr.onNext(request)
        sbr.onComplete()
    }
}
