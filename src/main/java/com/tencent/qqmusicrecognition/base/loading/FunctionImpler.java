package com.tencent.qqmusicrecognition.base.loading;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

/**
 * Receives each LoadingState; registerLoadingState connects an implementation to an ILoading
 * source.
 */
public interface FunctionImpler {
    public boolean onInvoke(LoadingState func);

    /** Shows each loading state that the invoker posts while the owner lives. */
    default void observeInvoker(LifecycleOwner lifecycleOwner, ILoading invoker) {
        FunctionImplerDefaults.registerLoadingState(this, lifecycleOwner, invoker);
    }

    final class FunctionImplerDefaults {
        // Forwards every loading state change from the invoker to the impler
        public static void registerLoadingState(FunctionImpler functionImpler, LifecycleOwner lifecycleOwner, ILoading invoker) {
            // The subscription is tied to lifecycleOwner. The boolean returned by onInvoke is not
            // used here.
            invoker.getLoading().observe(lifecycleOwner, (Observer) new Observer() {
                @Override
                public final void onChanged(Object value) {
                    LoadingState loadingState = (LoadingState) value;
                    FunctionImpler impler = functionImpler;
                    impler.onInvoke(loadingState);
                }
            });
        }
    }
}
