package com.tencent.qqmusic.module.common.http;

import java.net.Proxy;

/** The proxy a connection goes through (null: direct). */
public final class ProxyOption {
    public Proxy proxy;
}
