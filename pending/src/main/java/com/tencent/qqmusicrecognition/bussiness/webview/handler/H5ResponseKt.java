package com.tencent.qqmusicrecognition.bussiness.webview.handler;

import com.tencent.qqmusiccommon.util.parser.GsonHelper;

import e.g.b.k;
import e.n_2;

@n_2(ahP = {1, 4, 1}, ahQ = "\0\f\n\0\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\0\u001a\n\u0010\0\u001a\u00020\u0001*\u00020\u0002\u00a8\u0006\u0003", ahR = {"toJson", "", "Lcom/tencent/qqmusicrecognition/bussiness/webview/handler/H5Response;", "app_release"})
public final class H5ResponseKt {
    public static final String toJson(H5Response h5Response) {
        k.j(h5Response, "$this$toJson");
        String json = GsonHelper.toJson(h5Response);
        k.h(json, "GsonHelper.toJson(this)");
        return json;
    }
}
