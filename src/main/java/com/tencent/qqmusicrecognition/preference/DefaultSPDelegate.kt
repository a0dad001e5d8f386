/*
 * Subclasses supply only the store name. Each read or write fetches the store again from the
 * global context and picks the SharedPreferences getter or putter by the runtime type of the
 * default or the new value. Boolean, Int, Long, Float and String are handled; any other type
 * throws IllegalArgumentException when it is used.
 */
package com.tencent.qqmusicrecognition.preference

import android.content.Context
import android.content.SharedPreferences
import com.tencent.qqmusic.module.common.Global
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the shared preferences store that [getName] names, under [key].
 */
abstract class DefaultSPDelegate<T>(private val key: String, private val defaultValue: T) : ReadWriteProperty<Any?, T> {

    protected abstract fun getName(): String

    private val sp: SharedPreferences
        get() = Global.getContext().getSharedPreferences(getName(), Context.MODE_PRIVATE)

    fun getValue(property: KProperty<*>): T = getValue(null, property)

    fun setValue(property: KProperty<*>, value: T) = setValue(null, property, value)

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = with(sp) {
        // A default of 0 reads with getInt and 0L with getLong, while a null default falls through
        // to the throwing branch.
        when (defaultValue) {
            is Boolean -> getBoolean(key, defaultValue)
            is Int -> getInt(key, defaultValue)
            is Long -> getLong(key, defaultValue)
            is Float -> getFloat(key, defaultValue)
            is String -> getString(key, defaultValue)
            else -> throw IllegalArgumentException("unsupported type for $key")
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // The inner apply is Kotlin's scope function; the final apply() commits the edit to memory
        // at once and to disk in the background.
        sp.edit().apply {
            when (value) {
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                is String -> putString(key, value)
                else -> throw IllegalArgumentException("unsupported type for $key")
            }
        }.apply()
    }
}
