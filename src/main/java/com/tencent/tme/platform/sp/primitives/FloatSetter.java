/*
 * Wraps SharedPreferences.Editor.putFloat as a three-argument Kotlin function object. The untyped
 * invoke converts the value through Number and forwards it to the typed invoke, which stages the
 * write and returns the editor for chaining.
 */
package com.tencent.tme.platform.sp.primitives;

import android.content.SharedPreferences.Editor;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class FloatSetter extends FunctionReference implements Function3 {
	public static final FloatSetter floatSetter = new FloatSetter();
	FloatSetter() {
		super(3);
	}
	@Override
	public final Object invoke(Object editor, Object key, Object value) {
		// Any Number is accepted; for example, a Double 0.1 is narrowed to the nearest float.
		return this.invoke((Editor)editor, (String)key, ((Number)value).floatValue());
	}
	@Override
	public final String getName() {
		return "putFloat";
	}
	@Override
	public final String getSignature() {
		// The JVM descriptor takes a String and a float and returns an Editor.
		return "putFloat(Ljava/lang/String;F)Landroid/content/SharedPreferences$Editor;";
	}
	@Override
	public final KDeclarationContainer getOwner() {
		return Reflection.getOrCreateKotlinClass(Editor.class);
	}
    public final Editor invoke(Editor editor, String key, float value) {
		Intrinsics.checkParameterIsNotNull(editor, "editor");
		return editor.putFloat(key, value);
	}
}
