package com.tencent.blackkey.frontend.usecases.media.notification;

import com.tencent.blackkey.backend.frameworks.media.audio.IAudioMediaPlayManager;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.frontend.widget.PlayErrorDialog;

import c.a.b.CompositeDisposable;

import e.g.b.k;
import e.n_2;

import dordara.paradox.modules.media.event.PlayErrorEvent;

@n_2(ahP = {1, 1, 16}, ahQ = "\0&\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u0007\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0010\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nH\u0002J\u0006\u0010\u000b\u001a\u00020\bJ\u0006\u0010\f\u001a\u00020\bR\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\r", ahR = {"Lcom/tencent/blackkey/frontend/usecases/media/notification/AudioPlayErrorPresenter;", "", "context", "Lcom/tencent/blackkey/common/frameworks/runtime/IModularContext;", "(Lcom/tencent/blackkey/common/frameworks/runtime/IModularContext;)V", "disposable", "Lio/reactivex/disposables/CompositeDisposable;", "notifyPlaybackError", "", "event", "Lornithopter/paradox/modules/media/event/PlayErrorEvent;", "start", "stop", "platform_release"})
public final class AudioPlayErrorPresenter {
    public final IModularContext context;
    public CompositeDisposable disposable;

    public AudioPlayErrorPresenter(IModularContext iModularContext) {
        k.i(iModularContext, "context");
        this.context = iModularContext;
    }

    // Subscribes to the manager's play error events and shows each one on the main thread.
    @n_2(ahP = {1, 1, 16}, ahQ = "\0\u0010\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\0\u001a\u00020\u00012\u000e\u0010\u0002\u001a\n \u0004*\u0004\u0018\u00010\u00030\u0003H\n\u00a2\u0006\u0002\b\u0005", ahR = {"<anonymous>", "", "manager", "Lcom/tencent/blackkey/backend/frameworks/media/audio/IAudioMediaPlayManager;", "kotlin.jvm.PlatformType", "accept"})
    public static final class ErrorEventSubscriber<T> implements c.a.d.g_2 {
        final AudioPlayErrorPresenter presenter;

        @Override
        public final void accept(Object obj) {
            IAudioMediaPlayManager iAudioMediaPlayManager = (IAudioMediaPlayManager) obj;
            CompositeDisposable disposable = this.presenter.disposable;
            if (disposable == null) {
                k.aiq();
            }
            disposable.c(iAudioMediaPlayManager.getEventDispatcher().playErrorEvents().e(c.a.a.b.a_2.aha()).a(new c.a.d.g_2() {
                @Override
                public final void accept(Object obj) throws Exception {
                    PlayErrorEvent event = (PlayErrorEvent) obj;
                    AudioPlayErrorPresenter audioPlayErrorPresenter = ErrorEventSubscriber.this.presenter;
                    k.g(event, "it");
                    PlayErrorDialog instance = PlayErrorDialog.instance;
                    PlayErrorDialog.show(event.playMediaInfo, (Throwable) event.error);
                }
            }));
        }

        public ErrorEventSubscriber(AudioPlayErrorPresenter audioPlayErrorPresenter) {
            this.presenter = audioPlayErrorPresenter;
        }
    }
}
