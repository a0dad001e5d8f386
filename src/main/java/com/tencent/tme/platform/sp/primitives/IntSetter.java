/*
 * Wraps SharedPreferences.Editor.putInt as a three-argument Kotlin function object. The untyped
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

final class IntSetter extends FunctionReference implements Function3 {
	public static final IntSetter intSetter = new IntSetter();
	IntSetter() {
		super(3);
	}
	@Override
	public final Object invoke(Object editor, Object key, Object value) {
		// intValue truncates non-int numbers; for example, a Double 7.8 is stored as 7.
		return this.invoke((Editor)editor, (String)key, ((Number)value).intValue());
	}
	@Override
	public final String getName() {
		return "putInt";
	}
	@Override
	public final String getSignature() {
		// The JVM descriptor takes a String and an int and returns an Editor.
		return "putInt(Ljava/lang/String;I)Landroid/content/SharedPreferences$Editor;";
	}
	@Override
	public final KDeclarationContainer getOwner() {
		return Reflection.getOrCreateKotlinClass(Editor.class);
	}
    public final Editor invoke(Editor editor, String key, int value) {
		Intrinsics.checkParameterIsNotNull(editor, "editor");
		return editor.putInt(key, value);
	}
}
