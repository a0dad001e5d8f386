/*
 * Wraps SharedPreferences.getFloat as a three-argument Kotlin function object. The untyped invoke
 * converts its arguments and forwards them to the typed invoke, which does the read, while the
 * name, signature and owner serve Kotlin reflection.
 */
package com.tencent.tme.platform.sp.primitives;

import android.content.SharedPreferences;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class FloatGetter extends FunctionReference implements Function3 {
	public static final FloatGetter floatGetter = new FloatGetter();
	FloatGetter() {
		super(3);
	}
	@Override
	public final Object invoke(Object preferences, Object key, Object defaultValue) {
		// Casting to Number rather than Float accepts any numeric default; for example, an Integer
		// 3 becomes 3.0f.
		return this.invoke((SharedPreferences)preferences, (String)key, ((Number)defaultValue).floatValue());
	}
	@Override
	public final String getName() {
		return "getFloat";
	}
	@Override
	public final String getSignature() {
		// The JVM descriptor takes a String and a float and returns a float.
		return "getFloat(Ljava/lang/String;F)F";
	}
	@Override
	public final KDeclarationContainer getOwner() {
		// The owner is SharedPreferences, which declares getFloat.
		return Reflection.getOrCreateKotlinClass(SharedPreferences.class);
	}
    public final Float invoke(SharedPreferences preferences, String key, float defaultValue) {
		Intrinsics.checkParameterIsNotNull(preferences, "preferences");
		return preferences.getFloat(key, defaultValue);
	}
}
