package com.tencent.blackkey.backend.frameworks.onlineplay;

import com.tencent.qqmusic.mediaplayer.upstream.StreamingRequest;
import com.tencent.qqmusic.mediaplayer.upstream.UriLoader;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;

@Metadata(mv = {1, 1, 16}, d1 = {"\u0000<\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\u0018\u00002\u00020\u0001B\u0013\u0012\f\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u0003¢\u0006\u0002\u0010\u0005J\b\u0010\n\u001a\u00020\u000bH\u0016J\b\u0010\f\u001a\u00020\u0007H\u0016J \u0010\r\u001a\u00020\u000b2\u0006\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u00112\u0006\u0010\u0012\u001a\u00020\u0013H\u0016R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u000e¢\u0006\u0002\n\u0000R\u0010\u0010\b\u001a\u0004\u0018\u00010\tX\u0082\u000e¢\u0006\u0002\n\u0000R\u0014\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u0003X\u0082\u0004¢\u0006\u0002\n\u0000¨\u0006\u0014"}, d2 = {"Lcom/tencent/blackkey/backend/frameworks/streaming/audio/components/SimpleUriLoader;", "Lcom/tencent/qqmusic/mediaplayer/upstream/UriLoader;", "uriObservable", "Lio/reactivex/Observable;", "Lcom/tencent/qqmusic/mediaplayer/upstream/StreamingRequest;", "(Lio/reactivex/Observable;)V", "cancelPending", "", "uriLoadDisposable", "Lio/reactivex/disposables/Disposable;", "cancelLoading", "", "isLoading", "startLoading", "i", "", "timeUnit", "Ljava/util/concurrent/TimeUnit;", "callback", "Lcom/tencent/qqmusic/mediaplayer/upstream/UriLoader$Callback;", "tme_music_release"})
public final class SimpleUriLoader implements UriLoader {
    private boolean cancelPending;
    private final Observable<StreamingRequest> uriObservable;
    private Disposable uriLoadDisposable;

    public SimpleUriLoader(Observable<StreamingRequest> uriObservable) {
        Intrinsics.checkParameterIsNotNull(uriObservable, "uriObservable");
        this.uriObservable = uriObservable;
    }

    @Override
    public final void startLoading(int i, TimeUnit timeUnit, UriLoader.Callback callback) {
        Intrinsics.checkParameterIsNotNull(timeUnit, "timeUnit");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        this.cancelPending = false;
        this.uriLoadDisposable = this.uriObservable.subscribe(new SuccessConsumer(callback), new ErrorConsumer(callback));
    }

    @Override
    public final boolean isLoading() {
        return !this.cancelPending;
    }

    @Override
    public final void cancelLoading() {
        this.cancelPending = true;
        if (this.uriLoadDisposable != null) {
            Disposable disposable = this.uriLoadDisposable;
            if (disposable == null) {
                Intrinsics.throwNpe();
            }
            disposable.dispose();
            this.uriLoadDisposable = null;
        }
    }
}
