package com.tencent.blackkey.backend.adapters.wx;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

@Metadata(mv = {1, 1, 16}, d1 = {"\0f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010\u000b\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0017\b\0\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\u0012\u0010\u0016\u001a\u00020\u00052\b\u0010\u0017\u001a\u0004\u0018\u00010\u0005H\u0002J\u0006\u0010\u0018\u001a\u00020\u0019J\u0006\u0010\u001a\u001a\u00020\u001bJ\u0016\u0010\u001c\u001a\u00020\f2\u0006\u0010\u001d\u001a\u00020\u001e2\u0006\u0010\u001f\u001a\u00020 J\u0006\u0010!\u001a\u00020\u0019J\u0006\u0010\"\u001a\u00020\u0019J\"\u0010#\u001a\u00020\f2\u0006\u0010$\u001a\u00020\u00052\u0012\u0010%\u001a\u000e\u0012\u0004\u0012\u00020\u000b\u0012\u0004\u0012\u00020\f0\nJ\u000e\u0010&\u001a\u00020\f2\u0006\u0010'\u001a\u00020\u000fJ\u000e\u0010(\u001a\u00020\f2\u0006\u0010'\u001a\u00020\u000bJ\u0006\u0010)\u001a\u00020\fJ&\u0010*\u001a\u00020\f2\u0006\u0010+\u001a\u00020,2\u0016\u0010%\u001a\u0012\u0012\u0004\u0012\u00020\u000f\u0012\u0004\u0012\u00020\f0\nj\u0002`\u0010J\u000e\u0010-\u001a\u00020\f2\u0006\u0010.\u001a\u00020/R\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\bR\u001c\u0010\t\u001a\u0010\u0012\u0004\u0012\u00020\u000b\u0012\u0004\u0012\u00020\f\u0018\u00010\nX\u0082\u000e\u00a2\u0006\u0002\n\0R*\u0010\r\u001a\u001e\u0012\u0004\u0012\u00020\u0005\u0012\u0014\u0012\u0012\u0012\u0004\u0012\u00020\u000f\u0012\u0004\u0012\u00020\f0\nj\u0002`\u00100\u000eX\u0082\u0004\u00a2\u0006\u0002\n\0R\"\u0010\u0013\u001a\u0004\u0018\u00010\u00122\b\u0010\u0011\u001a\u0004\u0018\u00010\u0012@BX\u0086\u000e\u00a2\u0006\b\n\0\u001a\u0004\b\u0014\u0010\u0015\u00a8\u00060"}, d2 = {"Lcom/tencent/blackkey/backend/adapters/wx/WXAPI;",
        "", "context", "Landroid/content/Context;", "appId", "", "(Landroid/content/Context;Ljava/lang/String;)V",
        "getAppId", "()Ljava/lang/String;", "loginCallback", "Lkotlin/Function1;",
        "Lcom/tencent/mm/opensdk/modelmsg/SendAuth$Resp;", "", "messageCallbacks", "Ljava/util/HashMap;",
        "Lcom/tencent/mm/opensdk/modelmsg/SendMessageToWX$Resp;", "Lcom/tencent/blackkey/backend/adapters/wx/Callback;",
        "<set-?>", "Lcom/tencent/mm/opensdk/openapi/IWXAPI;", "wxapi", "getWxapi",
        "()Lcom/tencent/mm/opensdk/openapi/IWXAPI;", "buildTransaction", "type", "canWXLogin", "", "getSupperApi", "",
        "handleIntent", "intent", "Landroid/content/Intent;", "iwxapiEventHandler",
        "Lcom/tencent/mm/opensdk/openapi/IWXAPIEventHandler;", "isWXInstall", "isWXSupport", "login", "status",
        "callback", "onGetMsgResp", "resp", "onLoginFromWX", "openWx", "sendReq", "req",
        "Lcom/tencent/mm/opensdk/modelmsg/SendMessageToWX$Req;", "sendResp", "baseResp",
        "Lcom/tencent/mm/opensdk/modelbase/BaseResp;", "sdkwrapper-qqwx_release"})
public final class WXAPI {
    public Function1<? super SendAuth.Resp, Unit> loginCallback;
    public final String appId;
    public final HashMap<String, Function1<SendMessageToWX.Resp, Unit>> messageCallbacks;
    public IWXAPI wxapi;

    public WXAPI(Context context, String appId) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(appId, "appId");
        this.appId = appId;
        this.messageCallbacks = new HashMap<>();
        IWXAPI api = WXAPIFactory.createWXAPI(context, this.appId, false);
        this.wxapi = api;
        // Fails when the API could not be created or the app could not be registered
        boolean registerResult = false;
        if (api != null) {
            registerResult = api.registerApp(this.appId);
        }
        if (!registerResult) {
            throw new RuntimeException("init wx fail");
        }
    }

    /** True when WeChat is on this phone. */
    public final boolean isWXInstall() {
        return wxapi != null && wxapi.isWXAppInstalled();
    }

    /** Hands a share's answer to the callback its request registered under its transaction. */
    public final void onGetMsgResp(SendMessageToWX.Resp resp) {
        Function1<SendMessageToWX.Resp, Unit> callback = messageCallbacks.remove(resp.transaction);
        if (callback != null) {
            callback.invoke(resp);
        }
    }

    /** Hands a sign-in's answer to the callback that waits for it, once. */
    public final void onLoginFromWX(SendAuth.Resp resp) {
        Function1<? super SendAuth.Resp, Unit> callback = loginCallback;
        loginCallback = null;
        if (callback != null) {
            callback.invoke(resp);
        }
    }

    public final void handleIntent(Intent intent, IWXAPIEventHandler iwxapiEventHandler) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        Intrinsics.checkParameterIsNotNull(iwxapiEventHandler, "iwxapiEventHandler");
        IWXAPI iwxapi = this.wxapi;
        if (iwxapi != null) {
            iwxapi.handleIntent(intent, iwxapiEventHandler);
        }
    }
}
