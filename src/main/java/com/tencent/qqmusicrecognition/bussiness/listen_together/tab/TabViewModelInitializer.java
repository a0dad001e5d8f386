/*
 * Function0 that fetches ListenTabViewModel through Koin's getViewModel from the captured owner's
 * ViewModelStore, the first time a Lazy calls invoke, so every call with the same owner gets the
 * same instance.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.tab;

import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import androidx.lifecycle.ViewModelStoreOwner;
import org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt;
import org.koin.core.qualifier.Qualifier;

/**
 * 通过 Koin 懒加载获取 {@link ListenTabViewModel}
 */
public final class TabViewModelInitializer extends Lambda implements Function0 {

    final LifecycleOwner owner;
    final Qualifier qualifier;
    final Function0 parameters;

    @Override
    public final Object invoke() {
        // The owner is also cast to ViewModelStoreOwner, so a LifecycleOwner that is not one fails
        // here; the qualifier and the parameters may both be null.
        return ViewModelStoreOwnerExtKt.getViewModel((ViewModelStoreOwner) owner, qualifier, null,
                Reflection.getOrCreateKotlinClass(ListenTabViewModel.class), parameters);
    }

    public TabViewModelInitializer(LifecycleOwner receiver, Qualifier capturedQualifier,
            Function0 capturedParameters) {
        // Arity 0, matching Function0.
        super(0);
        owner = receiver;
        qualifier = capturedQualifier;
        parameters = capturedParameters;
    }
}
