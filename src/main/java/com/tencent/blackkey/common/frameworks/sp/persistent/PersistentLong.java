/*
 * Stores a long preference under one key via getLong and putLong, with PersistentValue adding
 * default fallback and error logging.
 */
package com.tencent.blackkey.common.frameworks.sp.persistent;

import android.content.SharedPreferences;

public class PersistentLong extends PersistentValue<Long> {
    public PersistentLong(String name, SharedPreferences sharedPreferences, long defaultValue) {
        super(name, sharedPreferences, defaultValue);
    }

    @Override
    protected Long get(SharedPreferences sharedPreferences, String name, Long defaultValue) {
        return sharedPreferences.getLong(name, defaultValue);
    }

    @Override
    protected void set(SharedPreferences.Editor editor, String name, Long value) {
        // A null value fails on unboxing here, before anything reaches the editor.
        editor.putLong(name, value);
    }
}
