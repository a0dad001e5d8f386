package com.tencent.qqmusicrecognition.bussiness.webview.handler;

import android.content.Context;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class GetClientVersion extends AbsH5Handler {
    @Override
    public final H5Response doHandle(WebView webView, Context context, JSONObject jSONObject, H5ResponseCallback h5ResponseCallback) {
        Intrinsics.checkNotNullParameter(webView, "webView");
        Intrinsics.checkNotNullParameter(context, "context");
        H5Response putData = H5Response.Companion.success().putData("version", "2000102");
        if (h5ResponseCallback != null) {
            h5ResponseCallback.call(putData);
        }
        return putData;
    }

    public GetClientVersion() {
        super("client", "getVersion");
    }
}
