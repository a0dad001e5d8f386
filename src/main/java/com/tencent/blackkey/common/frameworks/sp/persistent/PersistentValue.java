/*
 * Binds one SharedPreferences key and a default to typed reads and writes; subclasses supply the
 * typed get and set, and this class adds default fallback, error logging and the choice of commit
 * or apply.
 */
package com.tencent.blackkey.common.frameworks.sp.persistent;

import android.content.SharedPreferences;

import com.tencent.blackkey.common.log.Logger;

public abstract class PersistentValue<T> {
    private static final String TAG = "PersistentValue";

    private final String name;
    private final T defaultValue;
    private final SharedPreferences sharedPreferences;

    protected PersistentValue(String name, SharedPreferences sharedPreferences, T defaultValue) {
        this.name = name;
        this.sharedPreferences = sharedPreferences;
        this.defaultValue = defaultValue;
    }

    public boolean isPresent() {
        return sharedPreferences.contains(name);
    }

    public T get() {
        try {
            T value = get(sharedPreferences, name, defaultValue);
            if (value == null && defaultValue == null) {
                return null;
            }
            // A null from the subclass, such as PersistentLongArray's parse failure, is replaced
            // by defaultValue.
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            Logger.Companion.e(TAG, "[get] failed.", e);
            return defaultValue;
        }
    }

    public void set(T value) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            set(editor, name, value);
            // commit writes synchronously, so the value is stored when set returns; put below uses
            // apply and does not wait.
            editor.commit();
        } catch (Exception e) {
            Logger.Companion.e(TAG, "[set] failed.", e);
        }
    }

    /**
     * Unlike set, exceptions from the subclass's set propagate to the caller here.
     */
    public void put(T value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        set(editor, name, value);
        editor.apply();
    }

    public boolean remove() {
        try {
            // Once the key is removed, get returns defaultValue and isPresent returns false.
            return sharedPreferences.edit().remove(name).commit();
        } catch (Throwable t) {
            Logger.Companion.i(TAG, "[remove] failed!", t);
            return false;
        }
    }

    protected abstract T get(SharedPreferences sharedPreferences, String name, T defaultValue);
    protected abstract void set(SharedPreferences.Editor editor, String name, T value);
}
