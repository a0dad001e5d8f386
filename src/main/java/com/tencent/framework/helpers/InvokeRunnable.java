/*
 * Adapts a Kotlin no-argument function to Runnable, so run() invokes the wrapped block on
 * whichever thread executes it.
 */
package com.tencent.framework.helpers;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

@Metadata(mv = {1, 4, 1})
final class InvokeRunnable
implements Runnable {
    private final Function0<Unit> block;

    InvokeRunnable(Function0<Unit> block) {
        this.block = block;
    }

    @Override
    public final void run() {
        this.block.invoke();
    }
}
