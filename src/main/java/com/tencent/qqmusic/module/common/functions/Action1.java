/*
 * Callback that takes one value and returns nothing.
 */
package com.tencent.qqmusic.module.common.functions;

public interface Action1<T> {
    void call(T t);
}
