/*
 * Wraps SharedPreferences.getInt as a three-argument Kotlin function object. The untyped invoke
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

final class IntGetter extends FunctionReference implements Function3 {
	public static final IntGetter intGetter = new IntGetter();
	IntGetter() {
		super(3);
	}
	@Override
	public final Object invoke(Object preferences, Object key, Object defaultValue) {
		// The Number cast accepts any numeric default; intValue truncates, so a Double 2.9 becomes
		// 2.
		return this.invoke((SharedPreferences)preferences, (String)key, ((Number)defaultValue).intValue());
	}
	@Override
	public final String getName() {
		return "getInt";
	}
	@Override
	public final String getSignature() {
		// The JVM descriptor takes a String and an int and returns an int.
		return "getInt(Ljava/lang/String;I)I";
	}
	@Override
	public final KDeclarationContainer getOwner() {
		// The owner is SharedPreferences, which declares getInt.
		return Reflection.getOrCreateKotlinClass(SharedPreferences.class);
	}
    public final Integer invoke(SharedPreferences preferences, String key, int defaultValue) {
		Intrinsics.checkParameterIsNotNull(preferences, "preferences");
		return preferences.getInt(key, defaultValue);
	}
}
