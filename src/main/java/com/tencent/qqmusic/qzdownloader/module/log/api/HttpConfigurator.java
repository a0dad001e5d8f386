/*
 * Lets the host app adjust an HttpConnectionBuilder and report whether HTTPS and IPv6 are enabled.
 */
package com.tencent.qqmusic.qzdownloader.module.log.api;

import com.tencent.qqmusic.module.common.http.HttpConnectionBuilder;

/**
 * 二次封装 Http 组件
 */
public interface HttpConfigurator {

    void applyTo(HttpConnectionBuilder builder);

    boolean isHttpsEnabled();

    boolean isIpv6Enabled();
}
