package com.tencent.qqmusicrecognition.bussiness;

import io.reactivex.functions.Consumer;

/**
 * Swallows errors of the web page title stream.
 */
public final class IgnoreErrorConsumer<T> implements Consumer<Throwable> {
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    public IgnoreErrorConsumer() {
    }

    /**
     * Empty body drops every error without logging or rethrowing it.
     */
    @Override // io.reactivex.functions.Consumer
    public final void accept(Throwable th) {
    }
}
