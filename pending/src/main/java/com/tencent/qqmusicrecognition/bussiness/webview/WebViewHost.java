package com.tencent.qqmusicrecognition.bussiness.webview;

import e.n_2;

@n_2(ahP = {1, 4, 1}, ahQ = "\0\u0010\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&\u00a8\u0006\u0004", ahR = {"Lcom/tencent/qqmusicrecognition/bussiness/webview/WebViewHost;", "", "hideToolbar", "", "app_release"})
public interface WebViewHost {
    void hideToolbar();
}
