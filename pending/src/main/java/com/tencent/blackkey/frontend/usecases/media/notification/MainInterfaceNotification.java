package com.tencent.blackkey.frontend.usecases.media.notification;

import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;

import c.a.b.CompositeDisposable;

import e.g.b.k;
import e.n_2;

@n_2(ahP = {1, 1, 16}, ahQ = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\b\u0007\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0007\u001a\u00020\b2\u0006\u0010\u0005\u001a\u00020\u0006H\u0016J\u0010\u0010\t\u001a\u00020\b2\u0006\u0010\u0005\u001a\u00020\u0006H\u0016J\u0006\u0010\n\u001a\u00020\bJ\u0006\u0010\u000b\u001a\u00020\bR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\f", ahR = {"Lcom/tencent/blackkey/frontend/usecases/media/notification/MainInterfaceNotification;", "Lcom/tencent/blackkey/common/frameworks/moduler/IManager;", "()V", "audioPlayErrorPresenter", "Lcom/tencent/blackkey/frontend/usecases/media/notification/AudioPlayErrorPresenter;", "context", "Lcom/tencent/blackkey/common/frameworks/runtime/IModularContext;", "onCreate", "", "onDestroy", "start", "stop", "platform_release"})
public final class MainInterfaceNotification implements IManager {
    public AudioPlayErrorPresenter audioPlayErrorPresenter;
    private IModularContext context;

    @Override
    public final void onCreate(IModularContext iModularContext) {
        k.i(iModularContext, "context");
        this.context = iModularContext;
        this.audioPlayErrorPresenter = new AudioPlayErrorPresenter(iModularContext);
    }

    @Override
    public final void onDestroy(IModularContext iModularContext) {
        k.i(iModularContext, "context");
        AudioPlayErrorPresenter audioPlayErrorPresenter = this.audioPlayErrorPresenter;
        if (audioPlayErrorPresenter == null) {
            k.jo("audioPlayErrorPresenter");
        }
        CompositeDisposable disposable = audioPlayErrorPresenter.disposable;
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
