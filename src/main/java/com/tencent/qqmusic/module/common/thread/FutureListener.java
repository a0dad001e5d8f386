/*
 * Worker calls onFutureBegin before its job runs and onFutureDone after the result is published.
 */
package com.tencent.qqmusic.module.common.thread;

public interface FutureListener<T> {
    void onFutureBegin(Future<T> future);

    void onFutureDone(Future<T> future);
}
