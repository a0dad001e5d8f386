/*
 * Contract for an event source that adds and removes listeners of type T.
 */
package com.tencent.blackkey.common.utils;

public interface IEvent<T> {
    void register(T listener);

    void unregister(T listener);
}
