/*
 * A mutable, serializable record for one IP or host name as ranked by DomainScheduler. Score is
 * compared first and priority breaks ties, with higher better for both. source and area are
 * setters that return this, so they can be chained after the constructor.
 */
package com.tencent.qqmusic.module.common.network.schedule;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 一个域名信息封装
 */
final public class DomainInfo implements Serializable {
    /**
     * ip或域名
     */
    public String domain;

    /**
     * 评分
     */
    public int score = 0;

    /**
     * 创建时间
     */
    public long createTime = System.currentTimeMillis();

    /**
     * 优先级，值越大越优先
     */
    public int priority = 100;

    /**
     * 来源。比如：sourceA、sourceB、sourceC
     */
    public String source;

    /**
     * 区域。比如：杭州、香港。也可以做运营商信息。
     */
    public String area;

    /**
     * Leaves domain null. DomainScheduler keys its index by domain, so every null-domain entry
     * shares one slot.
     */
    public DomainInfo() {
    }

    public DomainInfo(String domain) {
        this.domain = domain;
    }

    final public DomainInfo source(String source) {
        this.source = source;
        return this;
    }

    final public DomainInfo area(String area) {
        this.area = area;
        return this;
    }

    /**
     * Creates a new SimpleDateFormat on each call and formats createTime in the default time zone.
     */
    final public String toString() {
        SimpleDateFormat sdf = new SimpleDateFormat("(yyyy-MM-dd HH:mm:ss.SSS)", Locale.CHINA);
        return "domain:" + domain + " " +
                "score:" + score + " " +
                "priority:" + priority + " " +
                "source:" + source + " " +
                "area:" + area + " " +
                "createTime:" + sdf.format(new Date(createTime));
    }
}
