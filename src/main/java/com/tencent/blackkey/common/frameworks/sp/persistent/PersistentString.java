/*
 * Stores a String preference under one key; getString returns defaultValue when the key is absent.
 */
package com.tencent.blackkey.common.frameworks.sp.persistent;

import android.content.SharedPreferences;

public class PersistentString extends PersistentValue<String> {
    public PersistentString(String name, SharedPreferences sharedPreferences, String defaultValue) {
        super(name, sharedPreferences, defaultValue);
    }

    @Override
    protected String get(SharedPreferences sharedPreferences, String name, String defaultValue) {
        // If another type is stored under name, getString throws ClassCastException, which
        // PersistentValue.get turns into defaultValue.
        return sharedPreferences.getString(name, defaultValue);
    }

    @Override
    protected void set(SharedPreferences.Editor editor, String name, String value) {
        editor.putString(name, value);
    }
}
