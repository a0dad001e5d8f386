package com.tencent.qqmusicrecognition.bussiness.listen_together.tab;

import androidx.lifecycle.LifecycleOwner;

import e.g.b.l;
import e.g.b.w;

/**
 * 通过 Koin 懒加载获取 {@link ListenTabViewModel}
 */
public final class TabViewModelInitializer extends l implements e.g.a.a_2 {

    /**
     * ListenTabFragment passes itself here as the owner the view model is resolved against.
     */
    final LifecycleOwner owner;
    final org.koin.a.h.a_2 qualifier;
    final e.g.a.a_2 parameters;

    @Override
    public final Object invoke() {
        LifecycleOwner lifecycleOwner = owner;
        org.koin.a.h.a_2 qualifier = this.qualifier;
        e.g.a.a_2 parameters = this.parameters;
        // Resolves ListenTabViewModel by class against the owner, together with the stored
        // qualifier and parameters.
        return org.koin.android.b.b.a.a_2.a(lifecycleOwner,
                w.ag(ListenTabViewModel.class), qualifier,
                parameters);
    }

    public TabViewModelInitializer(LifecycleOwner receiver, org.koin.a.h.a_2 capturedQualifier,
            e.g.a.a_2 capturedParameters) {
        super(0);
        owner = receiver;
        qualifier = null;
        parameters = null;
    }
}
