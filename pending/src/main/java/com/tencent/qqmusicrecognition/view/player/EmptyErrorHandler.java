/*
 * Consumer that discards every throwable; PlayerActivity passes it as the error handler of the
 * play-position stream.
 */
package com.tencent.qqmusicrecognition.view.player;

import io.reactivex.functions.Consumer;

public final class EmptyErrorHandler<T> implements Consumer<Throwable> {
    public static final EmptyErrorHandler INSTANCE = new EmptyErrorHandler();

    @Override
    public final void accept(Throwable th) {
    }
}
