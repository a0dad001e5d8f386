/*
 * Singleton holding an IQQMusicApi binder and an aboutToLogin flag, used to launch an external
 * login and to request authorisation over that binder. connect and disconnect set or clear the
 * binder. requestAuth needs a connected binder; it wraps the caller's callbacks in the success and
 * error handlers, which save the auth state and reset aboutToLogin once a reply arrives. login
 * sets aboutToLogin before starting the login screen through QQMusicLoginLauncher.
 */
package com.tencent.qqmusicrecognition.api.qqmusicapi;

import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;

import com.tencent.qqmusic.third.api.contract.IQQMusicApi;
import com.tencent.qqmusicrecognition.modular.MusicApplication;

import base.core.account.auth.sign.AuthSignUtil;
import base.core.account.auth.sign.state.AuthState;
import base.core.logging.impl.tool.LogUtil;
import base.core.login.qqmusic.sdk.auth.QQMusicLoginLauncher;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * QQ音乐api，主要是用来和QQ音乐做联动登录
 */
@Metadata(bv = {1, 0, 3}, d1 = {""}, d2 = {"Lcom/tencent/qqmusicrecognition/api/qqmusicapi/QQMusicApiWrapper;", "", "()V", "TAG", "", "aboutToLogin", "", "getAboutToLogin", "()Z", "setAboutToLogin", "(Z)V", "api", "Lcom/tencent/qqmusic/third/api/contract/IQQMusicApi;", "connect", "", "binder", "disconnect", "login", "context", "Landroid/content/Context;", "callbackUri", "requestAuth", "authExpired", "Lkotlin/Function1;", "Lkotlin/ParameterName;", "name", "isExpired", "authError", "", "errorCode", "requestAuthInternal", "authSuccess", "Lkotlin/Function3;", "openID", "openToken", "app_release"}, k = 1, mv = {1, 1, 15})
public final class QQMusicApiWrapper {
    @NotNull
    public static final String TAG = "QQMusicApiWrapper";
    public static final QQMusicApiWrapper INSTANCE = new QQMusicApiWrapper();
    // Read by requestAuthInternal; null between disconnect and the next connect, and auth requests
    // made then are dropped without any callback.
    public static IQQMusicApi api;
    // Set by login and cleared by both auth handlers; a requestAuth that returns early on a null
    // api leaves it unchanged.
    public static boolean aboutToLogin;

    /**
     * 拉起qq音乐登陆界面
     */
    public final void login(@NotNull Context context, @Nullable String callbackUri) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        aboutToLogin = true;
        // The current time in milliseconds, encrypted with AuthSignUtil, goes to the launcher
        // together with the app's package name and the callback URI.
        String str = AuthSignUtil.encrypt(String.valueOf(System.currentTimeMillis()));
        QQMusicLoginLauncher.startLogin(context, "", MusicApplication.Companion.getInstance().getPackageName(), str, callbackUri);
        // The status is set only after startLogin returns, so an exception from the launcher
        // leaves it unchanged while aboutToLogin is already true.
        AuthState.INSTANCE.setStatus(0);
    }

    public final boolean getAboutToLogin() {
        return aboutToLogin;
    }

    public final void setAboutToLogin(boolean z) {
        aboutToLogin = z;
    }

    public final void connect(@Nullable IQQMusicApi iQQMusicApi) {
        api = iQQMusicApi;
    }


    public final void disconnect() {
        api = null;
    }

    /**
     * @param authExpired 是否过期
     * @param authError 错误码
     */
    public final void requestAuth(@Nullable Function1<? super Boolean, Unit> authExpired, @Nullable Function1<? super Integer, Unit> authError) {
        // The handlers adapt the simpler callbacks: success receives only the expiry flag after
        // the credentials are saved, error receives the int code, and both clear aboutToLogin.
        requestAuthInternal(new QQMusicApiWrapper$AuthSuccessHandler(authExpired), new QQMusicApiWrapper$AuthErrorHandler(authError));
    }

    private final void requestAuthInternal(Function3<? super String, ? super String, ? super Boolean, Unit> authSuccess, Function1<? super Integer, Unit> authError) {
        // With no connected binder nothing is sent and neither callback runs.
        if (api == null) {
            LogUtil.INSTANCE.error(TAG, "[requestAuth] api is null");
            return;
        }
        LogUtil.INSTANCE.info(TAG, "[requestAuth] ");
        // The encrypted current timestamp is sent under "encryptString"; the callback decrypts the
        // "encryptString" that comes back in the reply.
        final String encryptString = AuthSignUtil.encrypt(String.valueOf(System.currentTimeMillis()));
        Bundle bundle = new Bundle();
        bundle.putString("encryptString", encryptString);
        try {
            // Copying the static field to a local means a disconnect between the check above and
            // this call cannot cause a null dereference.
            IQQMusicApi qqMusicApi = api;
            if (qqMusicApi != null) {
                qqMusicApi.executeAsync("requestAuth", bundle, new QQMusicApiWrapper$requestAuthInternal$1(authSuccess, authError));
            }
        } catch (Exception e) {
            // Failures here are reported on the calling thread: 11 for a DeadObjectException and 2
            // for any other exception; because authError comes from requestAuth as an
            // AuthErrorHandler, this also clears aboutToLogin.
            if (e instanceof DeadObjectException) {
                LogUtil.INSTANCE.exception(TAG, "[requestAuthInternal] dead object exception ", e);
                if (authError != null) {
                    authError.invoke(Integer.valueOf(11));
                }
            } else {
                LogUtil.INSTANCE.exception(TAG, "[requestAuthInternal] other exception ", e);
                if (authError != null) {
                    authError.invoke(Integer.valueOf(2));
                }
            }
        }
    }

}
