package com.tencent.qqmusic.qzdownloader.module.log.api;

/**
 * 从环境中获取信息
 */
public interface EnvProvider {

    /** User-Agent */
    String getUserAgent();

    /** 渠道值 */
    String getChannel();
}
