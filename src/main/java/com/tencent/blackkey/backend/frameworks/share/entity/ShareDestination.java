package com.tencent.blackkey.backend.frameworks.share.entity;

/**
 * Where a share goes; {@link #toSourceString()} names it in share links and reports.
 */
public enum ShareDestination {
    WechatFriend("weixin"),
    WechatMoment("pyq"),
    QQFriend("mqq"),
    QQZone("qzone"),
    Weibo("sinawb");

    private final String source;

    ShareDestination(String source) {
        this.source = source;
    }

    public final String toSourceString() {
        return source;
    }
}
