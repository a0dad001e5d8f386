/*
 * Provides one shared Consumer whose accept ignores any value, including null, and keeps no state.
 */
package com.tencent.blackkey.frontend.usecases.media.notification.exception;

import io.reactivex.functions.Consumer;

final class DiscardConsumer<T> implements Consumer {
    public static final DiscardConsumer DISCARD = new DiscardConsumer<>();

    DiscardConsumer() {
    }

    @Override
    public final void accept(Object obj) {
    }
}
