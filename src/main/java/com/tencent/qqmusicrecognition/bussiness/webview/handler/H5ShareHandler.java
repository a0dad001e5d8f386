package com.tencent.qqmusicrecognition.bussiness.webview.handler;

import android.content.Context;
import android.webkit.WebView;

import com.tencent.blackkey.common.utils.GsonHelper;
import com.tencent.qqmusicrecognition.router.ActivityLauncher;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class H5ShareHandler extends AbsH5Handler {
    @Override
    public final H5Response doHandle(WebView webView, Context context, JSONObject jSONObject, H5ResponseCallback h5ResponseCallback) {
        H5ShareInfo h5ShareInfo;
        Intrinsics.checkNotNullParameter(webView, "webView");
        Intrinsics.checkNotNullParameter(context, "context");
        if (jSONObject == null) {
            return H5Response.Companion.error("param is null");
        }
        try {
            h5ShareInfo = GsonHelper.fromJson(jSONObject.toString(), H5ShareInfo.class);
        } catch (Exception e) {
            return H5Response.Companion.error(e.getMessage());
        }
        Intrinsics.checkNotNullExpressionValue(h5ShareInfo, "try {\n            GsonHe…rror(e.message)\n        }");
        if (!(h5ShareInfo.url == null || h5ShareInfo.title == null || h5ShareInfo.desc == null || h5ShareInfo.imgUrl == null)) {
            if (h5ShareInfo.type == null) {
                h5ShareInfo.type = "7";
            }
            ActivityLauncher.INSTANCE.launch(context, h5ShareInfo);
            return H5Response.Companion.success();
        }
        return H5Response.Companion.error("参数不能为null, param=" + jSONObject);
    }

    public H5ShareHandler() {
        super("share", "openShare");
    }
}
