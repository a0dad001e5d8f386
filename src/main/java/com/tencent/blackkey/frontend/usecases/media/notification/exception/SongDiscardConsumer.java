/*
 * Provides one shared, stateless Consumer that drops whatever it receives; PlayErrorDispatcher
 * passes it alongside DiscardConsumer.
 */
package com.tencent.blackkey.frontend.usecases.media.notification.exception;

import io.reactivex.functions.Consumer;

final class SongDiscardConsumer<T> implements Consumer {
    public static final SongDiscardConsumer DISCARD = new SongDiscardConsumer<>();

    SongDiscardConsumer() {
    }

    @Override
    public final void accept(Object obj) {
    }
}
