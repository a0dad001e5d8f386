package com.tencent.qqmusicrecognition.bussiness.webview.handler;

import com.tencent.blackkey.common.utils.GsonHelper;

import kotlin.jvm.internal.Intrinsics;

public final class H5ResponseKt {
    public static final String toJson(H5Response h5Response) {
        Intrinsics.checkNotNullParameter(h5Response, "$this$toJson");
        String json = GsonHelper.toJson(h5Response);
        Intrinsics.checkNotNullExpressionValue(json, "GsonHelper.toJson(this)");
        return json;
    }
}
