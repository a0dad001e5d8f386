/*
 * Stores a boolean preference under one key, plugging getBoolean and putBoolean into
 * PersistentValue's read and write paths.
 */
package com.tencent.blackkey.common.frameworks.sp.persistent;

import android.content.SharedPreferences;

public class PersistentBoolean extends PersistentValue<Boolean> {
    public PersistentBoolean(String name, SharedPreferences sharedPreferences, boolean defaultValue) {
        super(name, sharedPreferences, defaultValue);
    }

    @Override
    protected Boolean get(SharedPreferences sharedPreferences, String name, Boolean defaultValue) {
        return sharedPreferences.getBoolean(name, defaultValue);
    }

    @Override
    protected void set(SharedPreferences.Editor editor, String name, Boolean value) {
        // A null value fails on unboxing; PersistentValue.set catches and logs that, while put
        // lets it reach the caller.
        editor.putBoolean(name, value);
    }
}
