/*
 * Wraps SharedPreferences.Editor.putBoolean as a three-argument Kotlin function object. The
 * untyped invoke casts its arguments and forwards them to the typed invoke, which stages the write
 * on the editor and returns the editor for chaining.
 */
package com.tencent.tme.platform.sp.primitives;

import android.content.SharedPreferences.Editor;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class BooleanSetter extends FunctionReference implements Function3 {
	public static final BooleanSetter booleanSetter = new BooleanSetter();
	BooleanSetter() {
		super(3);
	}
	@Override
	public final Object invoke(Object editor, Object key, Object value) {
		// The value must be a non-null Boolean, or this unboxing cast throws.
		return this.invoke((Editor)editor, (String)key, ((Boolean)value).booleanValue());
	}
	@Override
	public final String getName() {
		return "putBoolean";
	}
	@Override
	public final String getSignature() {
		// The JVM descriptor takes a String and a boolean and returns an Editor.
		return "putBoolean(Ljava/lang/String;Z)Landroid/content/SharedPreferences$Editor;";
	}
	@Override
	public final KDeclarationContainer getOwner() {
		// The owner is the Editor class, where putBoolean is declared.
		return Reflection.getOrCreateKotlinClass(Editor.class);
	}
	public final Editor invoke(Editor editor, String key, boolean value) {
		Intrinsics.checkParameterIsNotNull(editor, "editor");
		return editor.putBoolean(key, value);
	}
}
