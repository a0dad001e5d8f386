/*
 * Receives the reply to the asynchronous "requestAuth" call and routes it to one of two callbacks.
 * onReturn reads the "code" entry: a non-zero code goes straight to the error callback, while zero
 * leads to decrypting "encryptString" with AuthSignUtil, validating it and extracting openId,
 * openToken and the expiry flag. Every outcome is handed to ThreadUtil.runOnUiThread rather than
 * run on the thread that called onReturn. Either callback may be null, in which case that outcome
 * is silently dropped.
 */
package com.tencent.qqmusicrecognition.api.qqmusicapi;

import android.os.Bundle;

import com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback;

import base.core.account.auth.sign.AuthSignUtil;
import base.core.logging.impl.tool.LogUtil;
import base.core.thread.handler.ThreadUtil;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = {""}, d2 = {"com/tencent/qqmusicrecognition/api/qqmusicapi/QQMusicApiWrapper$requestAuthInternal$1", "Lcom/tencent/qqmusic/third/api/contract/IQQMusicApiCallback$Stub;", "onReturn", "", "result", "Landroid/os/Bundle;", "app_release"}, k = 1, mv = {1, 1, 15})
public final class QQMusicApiWrapper$requestAuthInternal$1 extends IQQMusicApiCallback.Stub {
    public final Function3 $authSuccess;
    public final Function1 $authError;

    public QQMusicApiWrapper$requestAuthInternal$1(Function3 $authSuccess, Function1 $authError) {
        this.$authSuccess = $authSuccess;
        this.$authError = $authError;
    }

    @Override
    public void onReturn(@NotNull Bundle result) {
        // Throws if the other side passes a null Bundle.
        Intrinsics.checkParameterIsNotNull(result, "result");

        // Bundle.getInt returns 0 when the key is absent, so a reply without "code" is treated as
        // success and goes on to the sign check.
        final int code = result.getInt("code");
        LogUtil.INSTANCE.info("QQMusicApiWrapper", "[onReturn] code " + code);
        if (code != 0) {
            ThreadUtil.runOnUiThread(new Runnable() {
                public final void run() {
                    Function1 authError = $authError;
                    if (authError != null) {
                        authError.invoke(Integer.valueOf(code));
                    }
                }
            });
        } else {
            String encryptString = result.getString("encryptString");
            String signData = AuthSignUtil.decrypt(encryptString);

            if (AuthSignUtil.isValid(signData)) {
                final String openId = AuthSignUtil.getOpenId(signData);
                final String openToken = AuthSignUtil.getOpenToken(signData);
                final boolean isExpired = AuthSignUtil.isExpired(signData);
                // Example: code 0 with a valid sign but no openToken sends 0 to the error
                // callback, so a 0 there does not mean success.
                if (openId == null || openToken == null) {
                    LogUtil.INSTANCE.error("QQMusicApiWrapper", "[onReturn] sign error " + code);

                    ThreadUtil.runOnUiThread(new Runnable() {
                        public final void run() {
                            Function1 authError = $authError;
                            if (authError != null) {
                                authError.invoke(Integer.valueOf(code));
                            }
                        }
                    });
                } else {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            // openId, openToken and isExpired are captured as final locals so the
                            // Runnable can deliver them later.
                            Function3 authSuccess = $authSuccess;
                            if (authSuccess != null) {
                                authSuccess.invoke(openId, openToken, Boolean.valueOf(isExpired));
                            }
                        }
                    });
                }
            } else {
                // This branch is reached only when code was 0, so a sign that fails isValid is
                // reported to the error callback as 0.
                LogUtil.INSTANCE.error("QQMusicApiWrapper", "[onReturn] auth error, " + code);

                ThreadUtil.runOnUiThread(new Runnable() {
                    public final void run() {
                        Function1 authError = $authError;
                        if (authError != null) {
                            authError.invoke(Integer.valueOf(code));
                        }
                    }
                });
            }
        }
    }
}
