/*
 * Stores a set of strings under one key with getStringSet and putStringSet, returning defaultValue
 * when the key is absent.
 */
package com.tencent.blackkey.common.frameworks.sp.persistent;

import android.content.SharedPreferences;

import java.util.Set;

public class PersistentStringSet extends PersistentValue<Set<String>> {
    public PersistentStringSet(String name, SharedPreferences sharedPreferences, Set<String> defaultValue) {
        super(name, sharedPreferences, defaultValue);
    }

    @Override
    protected Set<String> get(SharedPreferences sharedPreferences, String name, Set<String> defaultValue) {
        // The set comes straight from SharedPreferences and is not copied here before it reaches
        // callers.
        return sharedPreferences.getStringSet(name, defaultValue);
    }

    @Override
    protected void set(SharedPreferences.Editor editor, String name, Set<String> value) {
        editor.putStringSet(name, value);
    }
}
