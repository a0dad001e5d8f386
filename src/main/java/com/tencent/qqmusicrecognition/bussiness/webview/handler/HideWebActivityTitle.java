package com.tencent.qqmusicrecognition.bussiness.webview.handler;

import android.content.Context;
import android.webkit.WebView;

import com.tencent.qqmusicrecognition.bussiness.webview.WebViewHost;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class HideWebActivityTitle extends AbsH5Handler {
    @Override
    public final H5Response doHandle(WebView webView, Context context, JSONObject jSONObject, H5ResponseCallback h5ResponseCallback) {
        Intrinsics.checkNotNullParameter(webView, "webView");
        Intrinsics.checkNotNullParameter(context, "context");
        WebViewHost webViewHost = null;
        Object webContext = webView.getContext();
        if (!(webContext instanceof WebViewHost)) {
            webContext = null;
        }
        WebViewHost host = (WebViewHost) webContext;
        if (host != null) {
            webViewHost = host;
        }
        if (webViewHost != null) {
            webViewHost.hideToolbar();
        }
        return H5Response.Companion.success();
    }

    public HideWebActivityTitle() {
        super("client", "hideTitle");
    }
}
