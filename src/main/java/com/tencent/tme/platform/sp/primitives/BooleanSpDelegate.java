/*
 * Binds one boolean preference, named by a store name and a key, to SpValueDelegate, handing it
 * the shared boolean getter and setter objects.
 */
package com.tencent.tme.platform.sp.primitives;

import android.content.Context;
import com.tencent.tme.platform.tools.sp.contracts.SpValueDelegate;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class BooleanSpDelegate extends SpValueDelegate<Boolean> {
    public BooleanSpDelegate(Function0<? extends Context> context,
                       String sp, boolean defaultValue, String key) {
        // The key is passed before the default here, in a different order from this constructor's
        // own parameters.
        super(context, sp, key, defaultValue, BooleanGetter.booleanGetter, BooleanSetter.booleanSetter);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(sp, "sp");
    }
}
