package com.sina.weibo.sdk.api.share;

/* Stand-in for the Weibo SDK (not served): the members the app calls; no Weibo app answers here. */
public abstract class BaseRequest {
    public String transaction;
}
