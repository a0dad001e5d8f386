/*
 * Binds SpValueDelegate to getString and putString; a missing key yields defaultValue, which may
 * be null.
 */
package com.tencent.tme.platform.tools.sp.contracts;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * A String property in a SharedPreferences file.
 */
public final class StringSpDelegate extends SpValueDelegate<String> {
    /**
     * Takes defaultValue before key, the reverse of the parent's order; a null key falls back to
     * the property's name.
     */
    public StringSpDelegate(Function0<? extends Context> context, String sp, String defaultValue, String key) {
        super(context, sp, key, defaultValue,
                (Function3<SharedPreferences, String, String, String>) SharedPreferences::getString,
                (Function3<SharedPreferences.Editor, String, String, SharedPreferences.Editor>) SharedPreferences.Editor::putString);
    }
}
