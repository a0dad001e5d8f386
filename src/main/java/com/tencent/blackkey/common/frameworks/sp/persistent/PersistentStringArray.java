package com.tencent.blackkey.common.frameworks.sp.persistent;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Stores the elements joined by delimiter as one string.
 */
public class PersistentStringArray extends PersistentValue<String[]> {
    private final String delimiter;

    public PersistentStringArray(String name, SharedPreferences sharedPreferences, String delimiter, String[] defaultValue) {
        super(name, sharedPreferences, defaultValue);
        this.delimiter = delimiter;
    }

    @Override
    protected String[] get(SharedPreferences sharedPreferences, String name, String[] defaultValue) {
        String s = sharedPreferences.getString(name, null);
        if (s == null) {
            return defaultValue;
        } else {
            // delimiter is quoted so split() reads it literally, as join() writes it.
            // Trailing empty elements are dropped, so {"a", ""} reads back as {"a"}. An empty
            // array reads back as {""}.
            return s.split(Pattern.quote(delimiter));
        }
    }

    @Override
    protected void set(SharedPreferences.Editor editor, String name, String[] value) {
        editor.putString(name, TextUtils.join(delimiter, value));
    }
}
