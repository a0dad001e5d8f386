/*
 * Stores a Long array as one comma-joined string, such as {1, 2, 3} as "1,2,3", and parses it back
 * element by element.
 */
package com.tencent.blackkey.common.frameworks.sp.persistent;

import android.content.SharedPreferences;
import android.text.TextUtils;

public class PersistentLongArray extends PersistentValue<Long[]> {
    public PersistentLongArray(String name, SharedPreferences sharedPreferences, Long[] defaultValue) {
        super(name, sharedPreferences, defaultValue);
    }

    @Override
    protected Long[] get(SharedPreferences sharedPreferences, String name, Long[] defaultValue) {
        String s = sharedPreferences.getString(name, null);
        // An empty array is stored as "", so it reads back as defaultValue rather than as an empty
        // array.
        if (TextUtils.isEmpty(s)) {
            return defaultValue;
        }

        String[] split = s.split(",");
        Long[] results = new Long[split.length];
        try {
            for (int i = 0; i < split.length; i++) {
                results[i] = Long.parseLong(split[i]);
            }

            return results;
        } catch (Exception e) {
            // Any unparsable element, e.g. "null" written for a null entry, yields null, which
            // PersistentValue.get replaces with defaultValue.
            return null;
        }
    }

    @Override
    protected void set(SharedPreferences.Editor editor, String name, Long[] value) {
        editor.putString(name, TextUtils.join(",", value));
    }
}
