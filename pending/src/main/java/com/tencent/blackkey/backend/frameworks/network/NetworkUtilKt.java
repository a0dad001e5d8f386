package com.tencent.blackkey.backend.frameworks.network;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Cancellable;

import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusicplayerprocess.network.OnResultListener;
import com.tencent.qqmusicplayerprocess.network.RequestArgs;
import com.tencent.qqmusicplayerprocess.network.RequestDispatcher;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

@Metadata(mv = {1, 1, 16}, d1 = {"\0,\n\0\n\u0002\u0010\u000b\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u001a\n\u0010\0\u001a\u00020\u0001*\u00020\u0002\u001a\u0018\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004*\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b\u001a4\u0010\u0003\u001a\b\u0012\u0004\u0012\u0002H\t0\u0004\"\f\b\0\u0010\t*\u0006\u0012\u0002\b\u00030\n*\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\f\u0010\u000b\u001a\b\u0012\u0004\u0012\u0002H\t0\f\u00a8\u0006\r"}, d2 = {"isNetworkNotAvailable", "", "", "request", "Lio/reactivex/Single;", "Lcom/tencent/qqmusicplayerprocess/network/CommonResponse;", "Lcom/tencent/blackkey/backend/frameworks/network/Net;", "args", "Lcom/tencent/qqmusicplayerprocess/network/RequestArgs;", "T", "Lcom/tencent/qqmusicplayerprocess/network/ResponseBase;", "cls", "Ljava/lang/Class;", "tools-net_release"})
public final class NetworkUtilKt {
    public static final boolean isNetworkNotAvailable(int errorCode) {
        return errorCode == 1100008 || errorCode == 1000012 || errorCode == 1100010 || errorCode == 1100016;
    }

    @Metadata(mv = {1, 1, 16}, d1 = {"\0#\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0*\u0001\0\b\n\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001J\u0016\u0010\t\u001a\u00020\n2\f\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\u00020\fH\u0016R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\b\u00a8\u0006\r"}, d2 = {"com/tencent/blackkey/backend/frameworks/network/NetworkUtilKt$request$1", "Lio/reactivex/SingleOnSubscribe;", "Lcom/tencent/qqmusicplayerprocess/network/CommonResponse;", "currentIndex", "", "getCurrentIndex", "()I", "setCurrentIndex", "(I)V", "subscribe", "", "emitter", "Lio/reactivex/SingleEmitter;", "tools-net_release"})
    public static final class RequestSubscriber implements SingleOnSubscribe<CommonResponse> {
        // Index of the pending request, -1 when none is in flight.
        int currentIndex;
        final RequestArgs request;

        public RequestSubscriber(RequestArgs args) {
            this.request = args;
            this.currentIndex = -1;
        }

        @Override
        public final void subscribe(SingleEmitter<CommonResponse> emitter) {
            Intrinsics.checkParameterIsNotNull(emitter, "emitter");
            emitter.setCancellable((Cancellable) new Cancellable() {
                @Override
                public final void cancel() {
                    if (NetworkUtilKt.RequestSubscriber.this.currentIndex != -1) {
                        RequestDispatcher.cancel(NetworkUtilKt.RequestSubscriber.this.currentIndex);
                    }
                }
            });
            this.currentIndex = RequestDispatcher.submit(this.request, new OnResultListener() {
                @Override
                public final void onResult(CommonResponse response) {
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    RequestSubscriber.this.currentIndex = -1;
                    if (emitter.isDisposed()) {
                        return;
                    }
                    emitter.onSuccess(response);
                }
            });
        }
    }
}
