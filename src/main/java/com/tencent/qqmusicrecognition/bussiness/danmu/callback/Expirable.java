/*
 * Defines a contract for objects that can be marked expired and then queried.
 */
package com.tencent.qqmusicrecognition.bussiness.danmu.callback;

public interface Expirable {
    /**
     * 是否已经过期
     */
    boolean isExpired();

    /**
     * 过期
     */
    void expire();
}
