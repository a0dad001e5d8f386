/*
 * Stores an int preference under one key through getInt and putInt, with PersistentValue handling
 * defaults, errors and commits.
 */
package com.tencent.blackkey.common.frameworks.sp.persistent;

import android.content.SharedPreferences;

public class PersistentInt extends PersistentValue<Integer> {
    public PersistentInt(String name, SharedPreferences sharedPreferences, int defaultValue) {
        super(name, sharedPreferences, defaultValue);
    }

    @Override
    protected Integer get(SharedPreferences sharedPreferences, String name, Integer defaultValue) {
        // The constructor takes a primitive int, so defaultValue is never null when it is unboxed
        // here.
        return sharedPreferences.getInt(name, defaultValue);
    }

    @Override
    protected void set(SharedPreferences.Editor editor, String name, Integer value) {
        editor.putInt(name, value);
    }
}
