package com.tencent.qqmusicrecognition.bussiness.webview.handler;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import e.g.b.k;
import e.n_2;

import org.json.JSONObject;

@n_2(ahP = {1, 4, 1}, ahQ = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J,\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\b\u0010\t\u001a\u0004\u0018\u00010\n2\b\u0010\u000b\u001a\u0004\u0018\u00010\fH\u0016\u00a8\u0006\r", ahR = {"Lcom/tencent/qqmusicrecognition/bussiness/webview/handler/CloseWebActivity;", "Lcom/tencent/qqmusicrecognition/bussiness/webview/handler/AbsH5Handler;", "()V", "doHandle", "Lcom/tencent/qqmusicrecognition/bussiness/webview/handler/H5Response;", "webView", "Landroid/webkit/WebView;", "context", "Landroid/content/Context;", "param", "Lorg/json/JSONObject;", "callback", "Lcom/tencent/qqmusicrecognition/bussiness/webview/handler/H5ResponseCallback;", "app_release"})
public final class CloseWebActivity extends AbsH5Handler {
    @Override
    public final H5Response doHandle(WebView webView, Context context, JSONObject jSONObject, H5ResponseCallback h5ResponseCallback) {
        k.j(webView, "webView");
        k.j(context, "context");
        Activity activity = null;
        Object context2 = webView.getContext();
        if (!(context2 instanceof Activity)) {
            context2 = null;
        }
        Activity activity2 = (Activity) context2;
        if (activity2 != null) {
            activity = activity2;
        }
        if (activity != null) {
            activity.finish();
        }
        H5Response.Companion companion = H5Response.companion;
        return H5Response.Companion.success();
    }

    public CloseWebActivity() {
        super("client", "close");
    }
}
