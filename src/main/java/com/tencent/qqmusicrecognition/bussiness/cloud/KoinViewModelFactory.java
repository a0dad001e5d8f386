package com.tencent.qqmusicrecognition.bussiness.cloud;

import androidx.lifecycle.LifecycleOwner;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import androidx.lifecycle.ViewModelStoreOwner;

import org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt;
import org.koin.core.qualifier.Qualifier;

@Metadata(mv = {1, 4, 1}, d1 = "\0\f\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0010\0\u001a\u0002H\u0001\"\n\b\0\u0010\u0001\u0018\u0001*\u00020\u0002H\n\u00a2\u0006\u0004\b\u0003\u0010\u0004\u00a8\u0006\u0005", d2 = {"<anonymous>", "T", "Landroidx/lifecycle/ViewModel;", "invoke", "()Landroid/arch/lifecycle/ViewModel;", "org/koin/android/viewmodel/ext/android/LifecycleOwnerExtKt$viewModel$2"})
public final class KoinViewModelFactory extends Lambda implements Function0 {
    final Qualifier qualifier;
    final LifecycleOwner owner;
    final Function0 parameters;

    @Override
    public final Object invoke() {
        LifecycleOwner lifecycleOwner = this.owner;
        Qualifier viewModelQualifier = this.qualifier;
        Function0 viewModelParameters = this.parameters;
        return ViewModelStoreOwnerExtKt.getViewModel((ViewModelStoreOwner) lifecycleOwner, viewModelQualifier, null, Reflection.getOrCreateKotlinClass(CloudRecognizeViewModel.class), viewModelParameters);
    }

    public KoinViewModelFactory(LifecycleOwner owner, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.owner = owner;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }
}
