/*
 * Consumer that ignores its argument; RadioManager.onCreate passes the shared INSTANCE next to the
 * content-change handler.
 */
package com.tencent.blackkey.backend.frameworks.media.audio.radio;

import io.reactivex.functions.Consumer;

final class ContentEventNoOpConsumer<T> implements Consumer {
    public static final ContentEventNoOpConsumer INSTANCE = new ContentEventNoOpConsumer<>();

    @Override
    public final void accept(Object obj) { }
}
