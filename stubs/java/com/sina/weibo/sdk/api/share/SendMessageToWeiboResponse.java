package com.sina.weibo.sdk.api.share;

import android.os.Bundle;

/* Stand-in for the Weibo SDK (not served): the members the app calls; no Weibo app answers here. */
public class SendMessageToWeiboResponse {
    public int errCode;
    public String errMsg;

    public SendMessageToWeiboResponse(Bundle bundle) {
        errCode = bundle.getInt("_weibo_resp_errcode");
        errMsg = bundle.getString("_weibo_resp_errstr");
    }
}
