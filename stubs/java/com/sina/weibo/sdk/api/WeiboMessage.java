package com.sina.weibo.sdk.api;

/* Stand-in for the Weibo SDK (not served): the members the app calls; no Weibo app answers here. */
public class WeiboMessage {
    public BaseMediaObject mediaObject;

    public boolean checkArgs() {
        return mediaObject != null;
    }
}
