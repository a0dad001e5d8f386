/*
 * Hide step for the result page that does nothing and returns Unit; HideResultAction uses the
 * single shared instance.
 */
package com.tencent.qqmusicrecognition.bussiness.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpResultBlock extends Lambda implements Function0 {
    public static final NoOpResultBlock INSTANCE = new NoOpResultBlock();

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }

    NoOpResultBlock() {
        super(0);
    }
}
