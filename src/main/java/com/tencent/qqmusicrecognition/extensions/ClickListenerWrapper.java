/*
 * Adapts a Kotlin one-argument function into an Android click listener, handing it the clicked
 * view on each click.
 */
package com.tencent.qqmusicrecognition.extensions;

import android.view.View;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 4, 1})
public final class ClickListenerWrapper implements View.OnClickListener {
    // GroupExtKt.setAllOnClickListener builds one wrapper per referenced view around this same
    // function.
    private final Function1<? super View, Unit> listener;

    public ClickListenerWrapper(Function1<? super View, Unit> listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        Function1<? super View, Unit> callback = this.listener;
        // The check throws if the function returns null rather than Unit.
        Intrinsics.checkNotNullExpressionValue(callback.invoke(view), "invoke(...)");
    }
}
