package com.tencent.qqmusicrecognition.bussiness.webview.handler;

import android.content.Context;
import android.webkit.WebView;

import e.g.b.k;
import e.n.m;
import e.n_2;

import org.json.JSONObject;

@n_2(ahP = {1, 4, 1}, ahQ = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\b&\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0005J\u0016\u0010\u0006\u001a\u00020\u00072\u0006\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0003J,\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\r2\b\u0010\u000e\u001a\u0004\u0018\u00010\u000f2\b\u0010\u0010\u001a\u0004\u0018\u00010\u0011H&J*\u0010\u0012\u001a\u00020\u00032\u0006\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\r2\b\u0010\u000e\u001a\u0004\u0018\u00010\u00032\b\u0010\u0013\u001a\u0004\u0018\u00010\u0003R\u000e\u0010\u0004\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0014", ahR = {"Lcom/tencent/qqmusicrecognition/bussiness/webview/handler/AbsH5Handler;", "Lcom/tencent/qqmusicrecognition/bussiness/webview/handler/H5Handler;", "module", "", "method", "(Ljava/lang/String;Ljava/lang/String;)V", "canHandle", "", "doHandle", "Lcom/tencent/qqmusicrecognition/bussiness/webview/handler/H5Response;", "webView", "Landroid/webkit/WebView;", "context", "Landroid/content/Context;", "param", "Lorg/json/JSONObject;", "callback", "Lcom/tencent/qqmusicrecognition/bussiness/webview/handler/H5ResponseCallback;", "handle", "callbackId", "app_release"})
public abstract class AbsH5Handler implements H5Handler {
    private final String module;
    private final String method;

    public abstract H5Response doHandle(WebView p0, Context p1, JSONObject p2, H5ResponseCallback p3);

    public AbsH5Handler(String str, String str2) {
        k.j(str, "module");
        k.j(str2, "method");
        this.module = str;
        this.method = str2;
    }

    @Override
    public final boolean canHandle(String module2, String method2) {
        k.j(module2, "module");
        k.j(method2, "method");
        return k.v(this.module, module2) && k.v(this.method, method2);
    }

    @Override
    public final String handle(WebView webView, Context context, String param, String callbackId) {
        k.j(webView, "webView");
        k.j(context, "context");
        JSONObject jSONObject = null;
        if (param == null || m.C((CharSequence) param) || k.v(param, "undefined")) {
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
