/*
 * Holds one CGI endpoint. The constructor normalizes the given address into url, adding an https
 * scheme where needed, and copies it into originalUrl, traceUrl and originProxyUrl. prefixEnabled
 * and retryCount are mutable settings; CgiConfig.buildUrl reads prefixEnabled. getRealUrl resolves
 * the live host through Cyclone's converter, using the stored host type.
 */
package com.tencent.qqmusiccommon.cgiconfig;

import android.text.TextUtils;

import com.media.cyclone.Cyclone;
import com.tencent.qqmusic.module.common.http.HttpUtil;

public final class CgiUrl {

    /**
     * 代理wns的前缀
     */
    public final String wnsPrefix;


    /**
     * cgi
     */
    public final String url;

    /** The URL as configured, before any host switch; requests trace and probe by it. */
    public final String originalUrl;
    public final String traceUrl;
    public final String originProxyUrl;

    public boolean prefixEnabled = true;
    //默认重试N次
    public int retryCount = 5;

    public CgiUrl(String wns, String url) {
        this(wns, url, true);
    }


    /**
     * No wns, so wnsPrefix ends up empty.
     */
    public CgiUrl(String url) {
        this("", url);
    }

    private CgiUrl(String wns, String url, boolean tlsHttp) {
        boolean hasWns = !TextUtils.isEmpty(wns);
        if (hasWns) {
            wnsPrefix = "http://" + wns;
        } else {
            wnsPrefix = "";
        }
        if (!TextUtils.isEmpty(url)) {
            if (hasWns) {
                this.url = "https://" + url;
            } else {
                this.url = HttpUtil.isHttpUrl(url) ? url : "https://" + url;
            }
        } else {
            this.url = "";
        }
        this.originalUrl = this.url;
        this.traceUrl = this.url;
        this.originProxyUrl = this.url;
    }


    public final String getUrl() {
        return url;
    }

    public final String getRealUrl() {
        // The host type is read on every call, so a setHostType change applies to the next
        // resolution.
        int hostingType = CgiConfig.getHostType();
        return Cyclone.controller.urlConvert.switchHost(this, hostingType);
    }

    public final CgiUrl disablePrefix(boolean unused) {
        this.prefixEnabled = false;
        return this;
    }

    public final CgiUrl setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    @Override
    public final String toString() {
        // Logging this object triggers a host lookup through getRealUrl.
        return "{wns=" + wnsPrefix + " http=" + getRealUrl() + "}";
    }
}
