package com.sina.weibo.sdk.api;

/* Stand-in for the Weibo SDK (not served): the members the app calls; no Weibo app answers here. */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;

    public boolean checkArgs() {
        return textObject != null || imageObject != null || mediaObject != null;
    }
}
