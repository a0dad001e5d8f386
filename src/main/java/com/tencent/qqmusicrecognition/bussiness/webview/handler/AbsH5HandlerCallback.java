package com.tencent.qqmusicrecognition.bussiness.webview.handler;

import android.webkit.WebView;

import com.tencent.blackkey.common.log.Logger;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class AbsH5HandlerCallback implements H5ResponseCallback {
    final String callbackId;
    final WebView webView;

    AbsH5HandlerCallback(String callbackId, WebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    private static String toJsArgument(String id) {
        if (id != null && id.matches("-?\\d{1,18}")) {
            return id;
        }
        return JSONObject.quote(id);
    }

    @Override
    public final void call(H5Response h5Response) {
        Intrinsics.checkNotNullParameter(h5Response, "response");
        Logger.Companion.d("TangoJsObject", "native callback, callbackId=" + this.callbackId + ", response=" + H5ResponseKt.toJson(h5Response));
        this.webView.post(new Runnable() {
            @Override
            public final void run() {
                WebView webView = AbsH5HandlerCallback.this.webView;
                webView.loadUrl("javascript:invokeWeb(" + toJsArgument(AbsH5HandlerCallback.this.callbackId) + ", " + H5ResponseKt.toJson(h5Response) + ")");
            }
        });
    }
}
