/*
 * Registry contract whose traverseNotify hands an action each registered callback.
 */
package com.tencent.qqmusic.module.common.event.base;

import com.tencent.qqmusic.module.common.functions.Action1;

public interface ICallbackProxy<T> {
    void register(T callback);

    void unRegister(T callback);

    void traverseNotify(Action1<T> action);
}
