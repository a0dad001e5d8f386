package com.tencent.qqmusicrecognition.bussiness.webview;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusic.innovation.common.filelog.LogHelper;
import com.tencent.qqmusicrecognition.bussiness.login.LoginManager;
import com.tencent.qqmusicrecognition.bussiness.login.account.OpenIdUserManager;
import com.tencent.qqmusicrecognition.modular.MusicApplication;

import kotlin.Metadata;

@Metadata(mv = {1, 4, 1}, d1 = {"\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\u0002\b\u0007\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0005\u001a\u00020\u0006J\u0018\u0010\u0007\u001a\u00020\u00062\u0006\u0010\b\u001a\u00020\u00042\u0006\u0010\t\u001a\u00020\u0004H\u0002J\u000e\u0010\n\u001a\u00020\u00062\u0006\u0010\b\u001a\u00020\u0004J\u0010\u0010\u000b\u001a\u00020\u00062\u0006\u0010\b\u001a\u00020\u0004H\u0002J\b\u0010\f\u001a\u00020\u0006H\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\r"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/webview/CookieHelper;", "", "()V", "TAG", "", "clearCookies", "", "setCookie", "url", "value", "setCookies", "setUserCookies", "syncCookie", "app_release"})
public final class CookieHelper {
    private static final String TAG = "CookieHelper";
    public static final CookieHelper instance = new CookieHelper();

    private CookieHelper() {
    }

    public final void setCookies(String url) {
        long startTime = System.currentTimeMillis();
        if (LoginManager.isLogin()) {
            setCookie(url, "uin=" + OpenIdUserManager.getOpenID());
            setCookie(url, "authst=" + OpenIdUserManager.getOpenToken());
        }
        syncCookie();
        Logger.Companion.d(TAG, "set cookies cost time=" + (System.currentTimeMillis() - startTime) + "ms");
    }

    private static void setCookie(String url, String value) {
        CookieManager.getInstance().setCookie(url, value);
    }

    private final synchronized void syncCookie() {
        try {
            CookieManager.getInstance().flush();
        } catch (Throwable e) {
            Logger.Companion.e(TAG, "syncCookie", e);
        }
    }

    public static void clearCookies() {
        Logger.Companion.d(TAG, "clear");
        try {
            CookieSyncManager createInstance = CookieSyncManager.createInstance(MusicApplication.Companion.get());
            CookieManager.getInstance().removeAllCookie();
            CookieManager.getInstance().removeSessionCookie();
            CookieManager.getInstance().flush();
            createInstance.sync();
            CookieSyncManager createInstance2 = CookieSyncManager.createInstance(MusicApplication.Companion.get());
            CookieManager.getInstance().removeAllCookie();
            CookieManager.getInstance().removeSessionCookie();
            CookieManager.getInstance().flush();
            createInstance2.sync();
        } catch (Throwable e) {
            LogHelper.errorWithStack(TAG, "clear", e);
        }
    }
}
