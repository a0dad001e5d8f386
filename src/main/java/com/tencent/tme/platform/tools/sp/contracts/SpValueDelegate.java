package com.tencent.tme.platform.tools.sp.contracts;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

/**
 * A property kept in a SharedPreferences file: read with the getter (the default when nothing is
 * stored), written with the setter and applied. The key is the property's name when none is given;
 * the context is asked for on each access, so it may come after the owner is built.
 */
public class SpValueDelegate<T> implements ReadWriteProperty<Object, T> {
    private final Function0<? extends Context> context;
    private final String sp;
    private final String key;
    private final T defaultValue;
    private final Function3<SharedPreferences, String, T, T> getter;
    private final Function3<SharedPreferences.Editor, String, T, SharedPreferences.Editor> setter;

    @SuppressWarnings("unchecked")
    public SpValueDelegate(Function0<? extends Context> context, String sp, String key, T defaultValue,
                           Function3 getter, Function3 setter) {
        this.context = context;
        this.sp = sp;
        this.key = key;
        this.defaultValue = defaultValue;
        this.getter = getter;
        this.setter = setter;
    }

    private SharedPreferences preferences() {
        return context.invoke().getSharedPreferences(sp, Context.MODE_PRIVATE);
    }

    private String keyOf(KProperty<?> property) {
        return key != null ? key : property.getName();
    }

    @Override
    public T getValue(Object thisRef, KProperty<?> property) {
        return getter.invoke(preferences(), keyOf(property), defaultValue);
    }

    @Override
    public void setValue(Object thisRef, KProperty<?> property, T value) {
        setter.invoke(preferences().edit(), keyOf(property), value).apply();
    }
}
