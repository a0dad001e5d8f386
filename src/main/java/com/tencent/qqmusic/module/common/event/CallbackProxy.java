/*
 * Keeps a set of listeners and runs an action on each of them. Null and duplicate registrations
 * are ignored. The copy-on-write set lets listeners register or unregister during traverseNotify
 * without breaking the loop; the loop walks the set as it was when iteration began.
 */
package com.tencent.qqmusic.module.common.event;

import com.tencent.qqmusic.module.common.event.base.ICallbackProxy;
import com.tencent.qqmusic.module.common.functions.Action1;

import java.util.concurrent.CopyOnWriteArraySet;

public class CallbackProxy<T> implements ICallbackProxy<T> {
    private final CopyOnWriteArraySet<T> callbacks = new CopyOnWriteArraySet<>();

    @Override
    public void register(T callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    @Override
    public void unRegister(T callback) {
        if (callback != null) {
            callbacks.remove(callback);
        }
    }

    @Override
    public void traverseNotify(Action1<T> action) {
        for (T cb : callbacks) {
            action.call(cb);
        }
    }
}
