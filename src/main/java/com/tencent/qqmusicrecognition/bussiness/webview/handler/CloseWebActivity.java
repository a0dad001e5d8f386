package com.tencent.qqmusicrecognition.bussiness.webview.handler;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class CloseWebActivity extends AbsH5Handler {
    @Override
    public final H5Response doHandle(WebView webView, Context context, JSONObject jSONObject, H5ResponseCallback h5ResponseCallback) {
        Intrinsics.checkNotNullParameter(webView, "webView");
        Intrinsics.checkNotNullParameter(context, "context");
        Activity activity = null;
        Object webContext = webView.getContext();
        if (!(webContext instanceof Activity)) {
            webContext = null;
        }
        Activity hostActivity = (Activity) webContext;
        if (hostActivity != null) {
            activity = hostActivity;
        }
        if (activity != null) {
            activity.finish();
        }
        return H5Response.Companion.success();
    }

    public CloseWebActivity() {
        super("client", "close");
    }
}
