/*
 * Serves as an RxJava predicate over errors that accepts a throwable only when it is a
 * CancelledException or a subclass of it; callers share INSTANCE.
 */
package com.tencent.blackkey.common.exception;

import com.tencent.blackkey.exception.CancelledException;

import io.reactivex.functions.Predicate;

public final class HandledFilter<T> implements Predicate<Throwable> {

    public static final HandledFilter INSTANCE = new HandledFilter();

    HandledFilter() {
    }

    @Override
    public final boolean test(Throwable throwable) {
        return throwable instanceof CancelledException;
    }
}
