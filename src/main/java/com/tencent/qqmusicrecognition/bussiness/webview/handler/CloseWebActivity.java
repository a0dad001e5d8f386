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
        return H5Response.Companion.success();
    }

    public CloseWebActivity() {
        super("client", "close");
    }
}
