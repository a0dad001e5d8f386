package com.sina.weibo.sdk.call;

/* Stand-in for the Weibo SDK (not served): the members the app calls; no Weibo app answers here. */
public class WeiboNotInstalledException extends Exception {
    public WeiboNotInstalledException(String message) {
        super(message);
    }
}
