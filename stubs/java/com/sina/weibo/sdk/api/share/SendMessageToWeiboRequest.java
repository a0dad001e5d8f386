package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

/* Stand-in for the Weibo SDK (not served): the members the app calls; no Weibo app answers here. */
public class SendMessageToWeiboRequest extends BaseRequest {
    public WeiboMessage message;
}
