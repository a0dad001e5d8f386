/*
 * Consumer whose accept does nothing; the login dialog passes its singleton as the first handler
 * of the login use case's result.
 */
package com.tencent.blackkey.platform.backend.adapters.modular;

import io.reactivex.functions.Consumer;

final class LoginResponseConsumer<T> implements Consumer {
    public static final LoginResponseConsumer INSTANCE = new LoginResponseConsumer();

    @Override
    public final void accept(Object object) {}
}
