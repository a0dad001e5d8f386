package com.tencent.qqmusicrecognition.bussiness.webview.handler;

import android.content.Context;
import android.webkit.WebView;

/**
 * One call of the web page's bridge (TangoJsObject.invoke): whether it handles the page's
 * module and method, and its answer (the JSON of an H5Response) to the page's param; callbackId,
 * when given, names the page's callback for a later answer.
 */
public interface H5Handler {
    boolean canHandle(String module, String method);

    String handle(WebView webView, Context context, String param, String callbackId);
}
