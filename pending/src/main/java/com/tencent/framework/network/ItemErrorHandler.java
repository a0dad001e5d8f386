/*
 * Hands each Throwable it accepts to NetworkHook.INSTANCE.onNetError; it holds no state, so the
 * single INSTANCE is shared, and rxItemRequest passes it to its Single.
 */
package com.tencent.framework.network;

import com.tencent.framework.hook.NetworkHook;

import m.a.x0.g_2;

import o.o2.t.i0;

public final class ItemErrorHandler<T> implements g_2<Throwable> {
    public static final ItemErrorHandler INSTANCE = new ItemErrorHandler();

    public ItemErrorHandler() {
    }

    @Override
    public final void accept(Throwable it) {
        NetworkHook hook = NetworkHook.INSTANCE;
        i0.a((Object) it, "it");
        hook.onNetError(it);
    }
}
