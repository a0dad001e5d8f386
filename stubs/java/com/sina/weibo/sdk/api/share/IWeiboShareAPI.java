package com.sina.weibo.sdk.api.share;

import android.app.Activity;

/* Stand-in for the Weibo SDK (not served): the members the app calls; no Weibo app answers here. */
public interface IWeiboShareAPI {
    boolean registerApp();

    boolean isWeiboAppInstalled();

    boolean isWeiboAppSupportAPI();

    int getWeiboAppSupportAPI();

    boolean sendRequest(Activity activity, BaseRequest request);
}
