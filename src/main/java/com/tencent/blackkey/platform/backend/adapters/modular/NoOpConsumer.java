/*
 * Consumer that ignores its argument; the login dialog passes its singleton as the second handler
 * of the login use case's result.
 */
package com.tencent.blackkey.platform.backend.adapters.modular;

import io.reactivex.functions.Consumer;

final class NoOpConsumer<T> implements Consumer {
    public static final NoOpConsumer INSTANCE = new NoOpConsumer();

    @Override
    public final void accept(Object object) {}
}
