package com.tencent.qqmusicrecognition.bussiness.select;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;

import s.f.a.g.h.a.b;
import s.f.c.l.a;

/**
 * Zero-argument factory for SelectSongViewModel; SelectSongActivity wraps it in a lazy delegate,
 * so invoke runs on first access only.
 */
public final class ViewModelInitializer extends Lambda implements Function0
{
    public final LifecycleOwner owner;
    public final a qualifier;
    public final Function0 parameters;

    @Override
    @NotNull
    public final ViewModel invoke()
    {
        LifecycleOwner lifecycleOwner = this.owner;
        a viewModelQualifier = this.qualifier;
        Function0 viewModelParameters = this.parameters;
        // SelectSongActivity passes null for both qualifier and parameters.
        return b.a(lifecycleOwner, Reflection.getOrCreateKotlinClass(SelectSongViewModel.class), viewModelQualifier, viewModelParameters);
    }

    public ViewModelInitializer(LifecycleOwner owner, a qualifier, Function0 parameters)
    {
        // Arity 0 matches Function0.
        super(0);
        this.owner = owner;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }
}
