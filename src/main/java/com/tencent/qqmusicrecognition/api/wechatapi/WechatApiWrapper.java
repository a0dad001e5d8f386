package com.tencent.qqmusicrecognition.api.wechatapi;

import android.content.Context;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qqmusicrecognition.bussiness.login.OpenIdTokenHelper;
import com.tencent.qqmusicrecognition.bussiness.login.account.OpenIdUserManager;
import com.tencent.qqmusicrecognition.modular.MusicContext;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 4, 1}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\t\n\u0002\u0010\u0002\n\u0002\b\u0003\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0010\u001a\u00020\u0011J\u000e\u0010\u0012\u001a\u00020\u00112\u0006\u0010\u0013\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\"\u0010\b\u001a\u0004\u0018\u00010\u00072\b\u0010\u0006\u001a\u0004\u0018\u00010\u0007@BX\u0086\u000e\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\nR\u001c\u0010\u000b\u001a\u0004\u0018\u00010\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000f\u00a8\u0006\u0014", d2 = {"Lcom/tencent/qqmusicrecognition/api/wechatapi/WXApiWrapper;",
        "", "()V", "APP_ID", "", "TAG", "<set-?>",
        "Lcom/tencent/mm/opensdk/openapi/IWXAPI;", "api", "getApi", "()Lcom/tencent/mm/opensdk/openapi/IWXAPI;",
        "callbackUrl", "getCallbackUrl", "()Ljava/lang/String;", "setCallbackUrl", "(Ljava/lang/String;)V", "registerToWX", "", "requestAuth", "url", "app_release"})
public final class WechatApiWrapper {
    private static IWXAPI api;
    private static String callbackUrl;
    public static final WechatApiWrapper INSTANCE = new WechatApiWrapper();

    private WechatApiWrapper() {
    }

    public static IWXAPI getApi() {
        return api;
    }

    public static String getCallbackUrl() {
        return callbackUrl;
    }

    public static void setCallbackUrl(String url) {
        callbackUrl = url;
    }

    public static void registerToWX() {
        api = WXAPIFactory.createWXAPI(MusicContext.Companion.get(), "YOUR_WECHAT_APP_ID", true);
        IWXAPI iWXAPI = api;
        if (iWXAPI != null) {
            iWXAPI.registerApp("YOUR_WECHAT_APP_ID");
        } else {
            Logger.Companion.e("WechatApiWrapper", "[regToWx] api is null");
        }
    }

    public static void requestAuth(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        callbackUrl = url;
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_USERNAME";
        StringBuilder sb = new StringBuilder();
        sb.append("pages/auth/auth?appId=YOUR_APP_ID&packageName=com.tencent.qqmusicrecognition&encryptString=");
        sb.append(OpenIdTokenHelper.signAndEncryptRequest(String.valueOf(System.currentTimeMillis()), "qqmusicrecognition://home"));
        req.path = sb.toString();
        req.miniprogramType = 0;
        IWXAPI iWXAPI = api;
        if (iWXAPI == null) {
            Logger.Companion.e("WechatApiWrapper", "[requestAuth] api is null");
            return;
        }
        Intrinsics.checkNotNull(iWXAPI);
        iWXAPI.openWXApp();
        iWXAPI.sendReq(req);
        OpenIdUserManager.INSTANCE.setLoginType(1);
    }
}
