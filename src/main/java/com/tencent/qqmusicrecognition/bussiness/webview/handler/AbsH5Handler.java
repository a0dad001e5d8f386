package com.tencent.qqmusicrecognition.bussiness.webview.handler;

import android.content.Context;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public abstract class AbsH5Handler implements H5Handler {
    private final String module;
    private final String method;

    public abstract H5Response doHandle(WebView p0, Context p1, JSONObject p2, H5ResponseCallback p3);

    public AbsH5Handler(String str, String str2) {
        Intrinsics.checkNotNullParameter(str, "module");
        Intrinsics.checkNotNullParameter(str2, "method");
        this.module = str;
        this.method = str2;
    }

    @Override
    public final boolean canHandle(String module2, String method2) {
        Intrinsics.checkNotNullParameter(module2, "module");
        Intrinsics.checkNotNullParameter(method2, "method");
        return Intrinsics.areEqual(this.module, module2) && Intrinsics.areEqual(this.method, method2);
    }

    @Override
    public final String handle(WebView webView, Context context, String param, String callbackId) {
        Intrinsics.checkNotNullParameter(webView, "webView");
        Intrinsics.checkNotNullParameter(context, "context");
        JSONObject jSONObject = null;
        if (param == null || StringsKt.isBlank((CharSequence) param) || Intrinsics.areEqual(param, "undefined")) {
            jSONObject = null;
        } else {
            try {
                jSONObject = new JSONObject(param);
            } catch (Exception e) {
                H5Response.Companion companion = H5Response.companion;
                return H5ResponseKt.toJson(H5Response.Companion.error("param格式错误:[" + e.getMessage() + "]"));
            }
        }
        AbsH5HandlerCallback absH5HandlerCallback = callbackId != null ? new AbsH5HandlerCallback(callbackId, webView) : null;
        try {
            return H5ResponseKt.toJson(doHandle(webView, context, jSONObject, absH5HandlerCallback));
        } catch (Exception e2) {
            H5Response.Companion companion2 = H5Response.companion;
            return H5ResponseKt.toJson(H5Response.Companion.error(e2.getMessage()));
        }
    }
}
