/*
 * Stores an object of class klass as a JSON string via Gson, and reads fall back to the default
 * when the key is missing, empty or unparsable.
 */
package com.tencent.blackkey.common.frameworks.sp.persistent;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.blackkey.common.log.Logger;

public class PersistentJsonObject<T> extends PersistentValue<T> {
    private static final String TAG = "PersistentJsonObject";
    /**
     * One Gson instance is shared by every PersistentJsonObject.
     */
    protected static final Gson gson = new Gson();

    private final Class<T> klass;

    public PersistentJsonObject(String name, SharedPreferences sharedPreferences, Class<T> klass, T defaultValue) {
        super(name, sharedPreferences, defaultValue);
        this.klass = klass;
    }

    @Override
    protected T get(SharedPreferences sharedPreferences, String name, T defaultValue) {
        try {
            String json = sharedPreferences.getString(name, "");
            // A missing key also lands here, since getString was given "" as its fallback.
            if (TextUtils.isEmpty(json)) {
                Logger.Companion.i(TAG, "[get] empty string. return default!");
                return defaultValue;
            }
            return gson.fromJson(json, klass);
        } catch (JsonSyntaxException e) {
            Logger.Companion.i(TAG, "[get] failed to parse!", e);
            return defaultValue;
        }
    }

    @Override
    protected void set(SharedPreferences.Editor editor, String name, T value) {
        // This commits the editor itself, so even put, which otherwise applies asynchronously,
        // writes the JSON synchronously.
        editor
                .putString(name, gson.toJson(value))
                .commit();
    }
}
