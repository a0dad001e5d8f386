/*
 * Wraps SharedPreferences.getBoolean as a three-argument Kotlin function object. The untyped
 * invoke casts its arguments and forwards them to the typed invoke, which does the read. The name,
 * signature and owner describe the wrapped method to Kotlin reflection.
 */
package com.tencent.tme.platform.sp.primitives;

import android.content.SharedPreferences;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class BooleanGetter extends FunctionReference implements Function3 {
	public static final BooleanGetter booleanGetter = new BooleanGetter();
	BooleanGetter() {
		// Arity 3 matches the preferences, key and default arguments.
		super(3);
	}
	@Override
	public final Object invoke(Object preferences, Object key, Object defaultValue) {
		// The default must be a non-null Boolean, or this unboxing cast throws.
		return this.invoke((SharedPreferences)preferences, (String)key, ((Boolean)defaultValue).booleanValue());
	}
	@Override
	public final String getName() {
		return "getBoolean";
	}
	@Override
	public final String getSignature() {
		// The JVM descriptor takes a String and a boolean and returns a boolean.
		return "getBoolean(Ljava/lang/String;Z)Z";
	}
	@Override
	public final KDeclarationContainer getOwner() {
		return Reflection.getOrCreateKotlinClass(SharedPreferences.class);
	}
	public final Boolean invoke(SharedPreferences preferences, String key, boolean defaultValue) {
		Intrinsics.checkParameterIsNotNull(preferences, "preferences");
		return preferences.getBoolean(key, defaultValue);
	}
}
