package com.tencent.qqmusicrecognition.bussiness.webview.handler;

import android.webkit.WebView;

import com.tencent.blackkey.common.log.Logger;

import e.g.b.k;
import e.n_2;

import org.json.JSONObject;

@n_2(ahP = {1, 4, 1}, ahQ = "\0\u0017\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0*\u0001\0\b\n\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H\u0016\u00a8\u0006\u0006", ahR = {"com/tencent/qqmusicrecognition/bussiness/webview/handler/AbsH5Handler$handle$callback$1", "Lcom/tencent/qqmusicrecognition/bussiness/webview/handler/H5ResponseCallback;", "call", "", "response", "Lcom/tencent/qqmusicrecognition/bussiness/webview/handler/H5Response;", "app_release"})
public final class AbsH5HandlerCallback implements H5ResponseCallback {
    final String callbackId;
    final WebView webView;

    AbsH5HandlerCallback(String str, WebView webView2) {
        this.callbackId = str;
        this.webView = webView2;
    }

    private static String toJsArgument(String id) {
        if (id != null && id.matches("-?\\d{1,18}")) {
            return id;
        }
        return JSONObject.quote(id);
    }

    @Override
    public final void call(H5Response h5Response) {
        k.j(h5Response, "response");
        Logger.Log.d("TangoJsObject", "native callback, callbackId=" + this.callbackId + ", response=" + H5ResponseKt.toJson(h5Response));
        this.webView.post(new Runnable() {
            @Override
            public final void run() {
                WebView webView = AbsH5HandlerCallback.this.webView;
                webView.loadUrl("javascript:invokeWeb(" + toJsArgument(AbsH5HandlerCallback.this.callbackId) + ", " + H5ResponseKt.toJson(h5Response) + ")");
            }
        });
    }
}
