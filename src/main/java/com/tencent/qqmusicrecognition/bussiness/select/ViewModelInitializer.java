/*
 * Builds the SelectSongViewModel on demand: invoking this zero-argument function asks Koin for
 * that view model from the stored owner's ViewModelStore, using the stored qualifier and
 * parameters.
 */
package com.tencent.qqmusicrecognition.bussiness.select;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;

import androidx.lifecycle.ViewModelStoreOwner;

import org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt;
import org.koin.core.qualifier.Qualifier;

public final class ViewModelInitializer extends Lambda implements Function0
{
    public final LifecycleOwner owner;
    public final Qualifier qualifier;
    public final Function0 parameters;

    @Override
    @NotNull
    public final ViewModel invoke()
    {
        LifecycleOwner lifecycleOwner = this.owner;
        Qualifier viewModelQualifier = this.qualifier;
        Function0 viewModelParameters = this.parameters;
        // The owner is cast to ViewModelStoreOwner, so it must also implement that interface, or
        // invoke throws ClassCastException; a null qualifier or null parameters are passed on as
        // given.
        return ViewModelStoreOwnerExtKt.getViewModel((ViewModelStoreOwner) lifecycleOwner, viewModelQualifier, null,
                Reflection.getOrCreateKotlinClass(SelectSongViewModel.class), viewModelParameters);
    }

    public ViewModelInitializer(LifecycleOwner owner, Qualifier qualifier, Function0 parameters)
    {
        // Zero is the lambda's arity, matching Function0.
        super(0);
        this.owner = owner;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }
}
