package com.tencent.qqmusic.qzdownloader.downloader.strategy;

import com.tencent.qqmusic.module.common.http.HttpConnectionBuilder;
import com.tencent.qqmusic.qzdownloader.downloader.UrlNameResolver;

import java.net.HttpURLConnection;

/**
 * 连接监听器
 */
public interface ConnectionListener {

    /**
     * 设置httpConnectionBuilder
     */
    void configure(final HttpConnectionBuilder builder, final String originalUrl, final String modifiedUrl);

    /**
     * 添加url名称解析listener。
     */
    void setListener(UrlNameResolver vhostListener);

    /**
     * 连接成功时回调
     */
    void onConnected(final String originalUrl, final String usedIp, final HttpURLConnection httpUrlConnection);

    /**
     * 检查是否可以切换备用host重试
     */
    boolean shouldRetry(final String originalUrl, final String usedIp, final HttpURLConnection httpUrlConnection);

    /**
     * 根据原始url名称返回可能修改后的url名称。
     */
    String resolveUrl(String originalUrlName);

    /**
     * 标记当前使用的host结果
     *
     * @param oriHost 原始host
     * @param succ    host是否可用
     */
    void markHost(String oriHost, boolean succ);
}
