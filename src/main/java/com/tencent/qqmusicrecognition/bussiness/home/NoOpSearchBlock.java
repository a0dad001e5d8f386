/*
 * Hide step for the search page that does nothing and returns Unit; ClearSearchAction uses the
 * single shared instance.
 */
package com.tencent.qqmusicrecognition.bussiness.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpSearchBlock extends Lambda implements Function0 {
    public static final NoOpSearchBlock INSTANCE = new NoOpSearchBlock();

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }

    NoOpSearchBlock() {
        super(0);
    }
}
