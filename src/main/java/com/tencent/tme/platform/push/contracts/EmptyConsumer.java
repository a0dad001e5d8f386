/*
 * A shared no-op RxJava consumer; the login-status subscription passes it as its error callback,
 * so errors from that stream are dropped.
 */
package com.tencent.tme.platform.push.contracts;

import io.reactivex.functions.Consumer;

final class EmptyConsumer<T> implements Consumer {
    public static final EmptyConsumer instance = new EmptyConsumer<>();

    @Override
    public final void accept(Object it) {
    }
}
