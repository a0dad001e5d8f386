package com.sina.weibo.sdk.api;

/* Stand-in for the Weibo SDK (not served): the members the app calls; no Weibo app answers here. */
public class TextObject extends BaseMediaObject {
    public String text;

    @Override
    public int getObjType() {
        return 1;
    }
}
