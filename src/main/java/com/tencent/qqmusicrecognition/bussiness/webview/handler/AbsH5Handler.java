package com.tencent.qqmusicrecognition.bussiness.webview.handler;

import android.content.Context;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public abstract class AbsH5Handler implements H5Handler {
    private final String module;
    private final String method;

    public abstract H5Response doHandle(WebView webView, Context context, JSONObject params, H5ResponseCallback callback);

    public AbsH5Handler(String module, String method) {
        Intrinsics.checkNotNullParameter(module, "module");
        Intrinsics.checkNotNullParameter(method, "method");
        this.module = module;
        this.method = method;
    }

    @Override
    public final boolean canHandle(String module, String method) {
        Intrinsics.checkNotNullParameter(module, "module");
        Intrinsics.checkNotNullParameter(method, "method");
        return Intrinsics.areEqual(this.module, module) && Intrinsics.areEqual(this.method, method);
    }

    @Override
    public final String handle(WebView webView, Context context, String param, String callbackId) {
        Intrinsics.checkNotNullParameter(webView, "webView");
        Intrinsics.checkNotNullParameter(context, "context");
        JSONObject jSONObject = null;
        if (param == null || StringsKt.isBlank(param) || Intrinsics.areEqual(param, "undefined")) {
            jSONObject = null;
        } else {
            try {
                jSONObject = new JSONObject(param);
            } catch (Exception e) {
                return H5ResponseKt.toJson(H5Response.Companion.error("param格式错误:[" + e.getMessage() + "]"));
            }
        }
        AbsH5HandlerCallback absH5HandlerCallback = callbackId != null ? new AbsH5HandlerCallback(callbackId, webView) : null;
        try {
            return H5ResponseKt.toJson(doHandle(webView, context, jSONObject, absH5HandlerCallback));
        } catch (Exception e) {
            return H5ResponseKt.toJson(H5Response.Companion.error(e.getMessage()));
        }
    }
}
