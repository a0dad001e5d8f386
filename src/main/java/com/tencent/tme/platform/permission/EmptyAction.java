/*
 * A shared no-argument function that does nothing and returns Unit, for wherever a Function0<Unit>
 * is required.
 */
package com.tencent.tme.platform.permission;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class EmptyAction
extends Lambda<Unit>
implements Function0<Unit> {

    public static final EmptyAction INSTANCE = new EmptyAction();

    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }

    EmptyAction() {
        // Arity 0 tells the Lambda base that invoke takes no arguments.
        super(0);
    }
}
