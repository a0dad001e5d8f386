/*
 * Handles a successful auth reply: onAuthResult logs the openId and expiry, stores openId, token
 * and expiry through AuthState.saveAuth, passes only the expiry flag to the caller's optional
 * callback and then clears QQMusicApiWrapper's aboutToLogin flag. invoke casts its three arguments
 * to String, String and Boolean before calling it.
 */
package com.tencent.qqmusicrecognition.api.qqmusicapi;

import base.core.account.auth.sign.state.AuthState;
import base.core.logging.impl.tool.LogUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

/**
 * @param authExpired 是否过期
 *
 */
public final class QQMusicApiWrapper$AuthSuccessHandler extends Lambda implements Function3 {
    /**
     * May be null, in which case the credentials are still saved and the flag is still reset.
     */
    public final Function1 $authExpired;

    public QQMusicApiWrapper$AuthSuccessHandler(Function1 authExpired) {
        super(3);
        this.$authExpired = authExpired;
    }

    public final void onAuthResult(@Nullable String openId, @Nullable String openToken, boolean isExpired) {
        LogUtil.INSTANCE.info("QQMusicApiWrapper", "[requestAuth] openID " + openId + ", isExpired " + isExpired);
        AuthState.INSTANCE.saveAuth(openId, openToken, isExpired);
        Function1 authExpired = $authExpired;
        if (authExpired != null) {
            authExpired.invoke(isExpired);
        }
        QQMusicApiWrapper.INSTANCE.setAboutToLogin(false);
    }

    @Override
    public Object invoke(Object o, Object o1, Object o2) {
        onAuthResult((String) o, (String) o1, (Boolean) o2);
        return Unit.INSTANCE;
    }
}
