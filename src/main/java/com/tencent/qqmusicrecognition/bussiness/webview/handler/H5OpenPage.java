package com.tencent.qqmusicrecognition.bussiness.webview.handler;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.tencent.qqmusicrecognition.bussiness.home.AppJumpUtil;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class H5OpenPage extends AbsH5Handler {
    @Override
    public final H5Response doHandle(WebView webView, Context context, JSONObject jSONObject, H5ResponseCallback h5ResponseCallback) {
        String path;
        Intrinsics.checkNotNullParameter(webView, "webView");
        Intrinsics.checkNotNullParameter(context, "context");
        if (jSONObject != null) {
            path = jSONObject.optString("path");
        } else {
            path = null;
        }
        boolean pathMissing = true;
        if (!(path == null || StringsKt.isBlank(path))) {
            pathMissing = false;
        }
        if (pathMissing) {
            return H5Response.Companion.error("path不能为空");
        }
        Activity activity = (Activity) (!(context instanceof Activity) ? null : context);
        AppJumpUtil.jump(activity, path);
        return H5Response.Companion.success();
    }

    public H5OpenPage() {
        super("client", "openPage");
    }
}
