/*
 * Behaves like ItemErrorHandler, handing each accepted Throwable to
 * NetworkHook.INSTANCE.onNetError; its stateless shared INSTANCE is what rxRequest passes to its
 * Single.
 */
package com.tencent.framework.network;

import com.tencent.framework.hook.NetworkHook;

import m.a.x0.g_2;

import o.o2.t.i0;

public final class RxErrorHandler<T> implements g_2<Throwable> {
    public static final RxErrorHandler INSTANCE = new RxErrorHandler();

    public RxErrorHandler() {
    }

    @Override
    public final void accept(Throwable it) {
        NetworkHook hook = NetworkHook.INSTANCE;
        i0.a((Object) it, "it");
        hook.onNetError(it);
    }
}
