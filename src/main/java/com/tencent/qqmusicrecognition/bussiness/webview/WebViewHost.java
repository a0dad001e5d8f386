package com.tencent.qqmusicrecognition.bussiness.webview;


public interface WebViewHost {
    void hideToolbar();
}
