/*
 * Adapts a Kotlin no-argument block to a Runnable so it can be posted to a Handler; each run
 * invokes the block once.
 */
package com.tencent.blackkey.frontend.text;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

final class InvokeRunnable implements Runnable {
    private final Function0<Unit> block;

    InvokeRunnable(Function0<Unit> block) {
        this.block = block;
    }

    @Override
    public final void run() {
        Intrinsics.checkExpressionValueIsNotNull(this.block.invoke(), "invoke(...)");
    }
}
