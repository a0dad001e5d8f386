/*
 * Event proxy that remembers its last notification so that late listeners still receive it. Before
 * the first traverseNotify, callbacks are stored in the set. After it, a registering callback is
 * run once with the latest action and is not stored. All set access and notification happen under
 * the callbacks lock.
 */
package com.tencent.qqmusic.module.common.event;

import com.tencent.qqmusic.module.common.event.base.ICallbackProxy;
import com.tencent.qqmusic.module.common.functions.Action1;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class StickyCallbackProxy<T> implements ICallbackProxy<T> {
    private Action1<T> action;
    private final AtomicBoolean hasNotify = new AtomicBoolean(false);
    private final Set<T> callbacks = new HashSet<>();

    @Override
    public void register(T callback) {
        if (callback != null) {
            synchronized (callbacks) {
                // A late callback is invoked immediately and never added, so a later
                // traverseNotify will not reach it.
                if (hasNotify.get() && this.action != null) {
                    this.action.call(callback);
                    return;
                }

                callbacks.add(callback);
            }
        }
    }

    @Override
    public void unRegister(T callback) {
        if (callback != null) {
            synchronized (callbacks) {
                callbacks.remove(callback);
            }
        }
    }

    @Override
    public void traverseNotify(Action1<T> action) {
        this.action = action;
        synchronized (callbacks) {
            // The flag is set inside the lock, so a register waiting on the lock sees it and is
            // handled by the sticky path.
            hasNotify.set(true);
            for (T cb : callbacks) {
                action.call(cb);
            }
        }
    }
}
