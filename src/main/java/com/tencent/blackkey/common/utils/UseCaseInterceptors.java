package com.tencent.blackkey.common.utils;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/**
 * Hooks listeners onto use-case events for as long as the returned Disposable is not disposed.
 */
public final class UseCaseInterceptors {
    private UseCaseInterceptors() {
    }

    public static <T> Disposable subscribe(final IEvent<T> event, final T listener) {
        event.register(listener);
        return Disposables.fromAction(() -> event.unregister(listener));
    }
}
