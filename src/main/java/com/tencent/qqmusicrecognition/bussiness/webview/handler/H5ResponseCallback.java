package com.tencent.qqmusicrecognition.bussiness.webview.handler;


public interface H5ResponseCallback {
    void call(H5Response h5Response);
}
