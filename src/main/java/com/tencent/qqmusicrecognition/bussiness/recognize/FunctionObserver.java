/*
 * Adapts a Kotlin one-argument function to an androidx Observer by passing each changed value to
 * it.
 */
package com.tencent.qqmusicrecognition.bussiness.recognize;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class FunctionObserver implements Observer {
    private final Function1 function;

    @Override
    public final void onChanged(Object obj) {
        // Whatever the function returns is discarded.
        this.function.invoke(obj);
    }

    public FunctionObserver(Function1 function) {
        this.function = function;
    }
}
