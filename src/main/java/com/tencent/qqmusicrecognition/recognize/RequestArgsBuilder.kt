/*
 * Builds the network request that carries one feature buffer and emits it as a single item. The
 * URL comes from Recognizer.getHummingCgi with the current sessionId. The feature is the POST
 * body, and account values from OpenIdUserManager go into trace headers.
 */
package com.tencent.qqmusicrecognition.recognize

import android.os.Bundle
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicplayerprocess.network.CgiRequest
import com.tencent.qqmusicrecognition.bussiness.login.account.OpenIdUserManager

internal class RequestArgsBuilder(
    private val feature: ByteArray,
    private val retrySessionId: Long,
    private val clearPayload: Boolean
) : ObservableOnSubscribe<CgiRequest> {
    override fun subscribe(emitter: ObservableEmitter<CgiRequest>) {
        val uin = OpenIdUserManager.getUin()
        val token = OpenIdUserManager.getOpenID()
        // In the headers, OpenId takes getOpenID() and OpenToken takes getOpenToken().
        val encryptUin = OpenIdUserManager.getOpenToken()

        val cookie = "uin=$uin; ct=3003; cv=1000001; recognizetype=1"

        val request =
            CgiRequest(Recognizer.getHummingCgi(Recognizer.sessionId.toString(), 1))
                .setPostData(feature)
                .putTraceHeader("Cookie", cookie)
                .putTraceHeader("AppId", "YOUR_APP_ID")
                .putTraceHeader("OpenId", token)
                .putTraceHeader("OpenToken", encryptUin)
                .setHighPriority(3)
                .setTimeout(999)

        // A nonzero retrySessionId is stored in the request extras under RETRY_SESSION_ID.
        // ResultListener reads the same key from the response extras, with 0 as the default.
        if (retrySessionId != 0L) {
            request.extras = Bundle().apply {
                putLong("RETRY_SESSION_ID", retrySessionId)
            }
        }

        if (clearPayload) {
            request.content = null
        }

        Logger.Companion.info("Recognizer", "[prepareRequestArgs] cgi=${request.finalUrl}")
        emitter.onNext(request)
        emitter.onComplete()
    }
}
