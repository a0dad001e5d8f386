/*
 * Declares how a URL maps to a strategy configuration key and to its category. Each StrategyType
 * carries the lowercase name returned by getName, and size() returns the fixed SIZE of 2.
 */
package com.tencent.qqmusic.qzdownloader.downloader.strategy;

/**
 * 用于获取下载策略配置key
 */
public interface StrategySelector {

    /** 策略配置key的分类 */
    enum StrategyType {
        COMMON("common"), SPECIFIC("specific"), SPECIFIC1("specific1");

        private static final int SIZE = 2;
        final String name;

        StrategyType(String name) {
            this.name = name;
        }

        public final String getName() {
            return name;
        }

        public static int size() {
            return SIZE;
        }
    }

    /** 根据url获取配置key */
    String getMatchedKey(String url);

    /** 根据url获取配置key的分类 */
    StrategyType getStrategyType(String url);
}
