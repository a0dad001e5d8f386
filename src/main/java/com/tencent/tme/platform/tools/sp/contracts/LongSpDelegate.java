/*
 * Binds SpValueDelegate to getLong and putLong.
 */
package com.tencent.tme.platform.tools.sp.contracts;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * A Long property in a SharedPreferences file.
 */
public final class LongSpDelegate extends SpValueDelegate<Long> {
    /**
     * Takes defaultValue before key, unlike the parent; defaultValue must not be null, since it is
     * unboxed for getLong, and a null key means the property's name is used.
     */
    public LongSpDelegate(Function0<? extends Context> context, String sp, Long defaultValue, String key) {
        super(context, sp, key, defaultValue,
                (Function3<SharedPreferences, String, Long, Long>) SharedPreferences::getLong,
                (Function3<SharedPreferences.Editor, String, Long, SharedPreferences.Editor>) SharedPreferences.Editor::putLong);
    }
}
