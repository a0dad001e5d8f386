/*
 * Binds SpValueDelegate to getStringSet and putStringSet, so a missing key yields defaultValue,
 * which may be null.
 */
package com.tencent.tme.platform.tools.sp.contracts;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * A string-set property in a SharedPreferences file.
 */
public final class SetSpDelegate extends SpValueDelegate<Set<String>> {
    /**
     * Takes defaultValue before key, the reverse of the parent's order; with a null key the
     * property's name becomes the key.
     */
    public SetSpDelegate(Function0<? extends Context> context, String sp, Set<String> defaultValue, String key) {
        super(context, sp, key, defaultValue,
                (Function3<SharedPreferences, String, Set<String>, Set<String>>) SharedPreferences::getStringSet,
                (Function3<SharedPreferences.Editor, String, Set<String>, SharedPreferences.Editor>) SharedPreferences.Editor::putStringSet);
    }
}
