package com.tencent.qqmusicrecognition.bussiness.webview.handler;

import java.io.Serializable;

/** What the web page asks to share (share.openShare's param): the page's link, title, text and picture, and the share type. */
public final class H5ShareInfo implements Serializable {
    public String url;
    public String title;
    public String desc;
    public String imgUrl;
    public String type;
    /** The page shares a listen-together room (the share sheet counts it). */
    public boolean isListenRoom;
}
