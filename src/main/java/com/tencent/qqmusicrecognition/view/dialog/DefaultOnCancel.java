/*
 * Supplies one shared zero-argument function for use wherever a cancel callback is required.
 */
package com.tencent.qqmusicrecognition.view.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// No-op callback that only returns Unit.
public final class DefaultOnCancel extends Lambda implements Function0 {
    public static final DefaultOnCancel INSTANCE = new DefaultOnCancel();

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }

    DefaultOnCancel() {
        // Arity 0 matches Function0.
        super(0);
    }

}
