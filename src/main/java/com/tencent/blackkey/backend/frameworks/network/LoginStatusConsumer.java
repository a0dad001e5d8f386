/*
 * Links login status emissions to the parameter refresh: each emitted value, whatever it holds,
 * reruns PlatformCycloneInitiator.updateUserParam with the stored initiator.
 */
package com.tencent.blackkey.backend.frameworks.network;

import io.reactivex.functions.Consumer;

final class LoginStatusConsumer<T> implements Consumer {
    final PlatformCycloneInitiator initiator;

    LoginStatusConsumer(PlatformCycloneInitiator platformCycloneInitiator) {
        this.initiator = platformCycloneInitiator;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        PlatformCycloneInitiator.updateUserParam(this.initiator);
    }
}
