package com.tencent.qqmusicrecognition.bussiness.webview.handler;

import e.n_2;

@n_2(ahP = {1, 4, 1}, ahQ = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&\u00a8\u0006\u0006", ahR = {"Lcom/tencent/qqmusicrecognition/bussiness/webview/handler/H5ResponseCallback;", "", "call", "", "response", "Lcom/tencent/qqmusicrecognition/bussiness/webview/handler/H5Response;", "app_release"})
public interface H5ResponseCallback {
    void call(H5Response h5Response);
}
