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
        String str;
        Intrinsics.checkNotNullParameter(webView, "webView");
        Intrinsics.checkNotNullParameter(context, "context");
        if (jSONObject != null) {
            str = jSONObject.optString("path");
        } else {
            str = null;
        }
        String str2 = str;
        boolean z = true;
        if (!(str2 == null || StringsKt.isBlank((CharSequence) str2))) {
            z = false;
        }
        if (z) {
            H5Response.Companion companion = H5Response.companion;
            return H5Response.Companion.error("path不能为空");
        }
        AppJumpUtil appJumpUtil = AppJumpUtil.INSTANCE;
        Activity activity = (Activity) (!(context instanceof Activity) ? null : context);
        AppJumpUtil.jump(activity, str2);
        H5Response.Companion companion2 = H5Response.companion;
        return H5Response.Companion.success();
    }

    public H5OpenPage() {
        super("client", "openPage");
    }
}
