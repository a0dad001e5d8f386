package com.tencent.blackkey.backend.frameworks.network;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Consumer;

import com.tencent.qqmusiccommon.cgi.response.ModuleResp;
import com.tencent.qqmusiccommon.cgi.response.ResponseException;
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespListener;
import com.tencent.qqmusicplayerprocess.network.OnResultListener;
import com.tencent.qqmusicplayerprocess.network.RequestArgs;
import com.tencent.qqmusicplayerprocess.network.RequestDispatcher;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

@Metadata(mv = {1, 1, 16}, d1 = {"\0\u0014\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u001a\u001b\u0010\0\u001a\b\u0012\u0004\u0012\u0002H\u00020\u0001\"\u0006\b\0\u0010\u0002\u0018\u0001*\u00020\u0003H\u0086\b\u001a\u0010\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00050\u0001*\u00020\u0003\u00a8\u0006\u0006"}, d2 = {"rxItemRequest", "Lio/reactivex/Single;", "T", "Lcom/tencent/qqmusicplayerprocess/network/RequestArgs;", "rxRequest", "Lcom/tencent/qqmusiccommon/cgi/response/ModuleResp;", "tools-net_release"})
public final class RequestUtilKt {

    @Metadata(mv = {1, 1, 16}, d1 = {"\0\u001f\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0*\u0001\0\b\n\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H\u0014J\u0010\u0010\u0006\u001a\u00020\u00032\u0006\u0010\u0007\u001a\u00020\bH\u0014\u00a8\u0006\t"}, d2 = {"com/tencent/blackkey/backend/frameworks/network/RequestUtilKt$rxRequest$1$subscribe$2", "Lcom/tencent/qqmusiccommon/cgi/response/listener/ModuleRespListener;", "onError", "", "errorCode", "", "onSuccess", "p0", "Lcom/tencent/qqmusiccommon/cgi/response/ModuleResp;", "tools-net_release"})
    public static final class ModuleRespCallback extends ModuleRespListener {
        final SingleEmitter emitter;

        ModuleRespCallback(SingleEmitter emitter) {
            this.emitter = emitter;
        }

        @Override
        public final void onError(int errorCode) {
            SingleEmitter target = this.emitter;
            Throwable error = (Throwable) (new ResponseException(null, errorCode));
            target.onError(error);
        }

        @Override
        public final void onSuccess(ModuleResp p0) {
            Intrinsics.checkParameterIsNotNull(p0, "p0");
            this.emitter.onSuccess(p0);
        }
    }

    @Metadata(mv = {1, 1, 16}, d1 = {"\0#\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0*\u0001\0\b\n\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001J\u0016\u0010\t\u001a\u00020\n2\f\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\u00020\fH\u0016R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\b\u00a8\u0006\r"}, d2 = {"com/tencent/blackkey/backend/frameworks/network/RequestUtilKt$rxRequest$1", "Lio/reactivex/SingleOnSubscribe;", "Lcom/tencent/qqmusiccommon/cgi/response/ModuleResp;", "currentIndex", "", "getCurrentIndex", "()I", "setCurrentIndex", "(I)V", "subscribe", "", "emitter", "Lio/reactivex/SingleEmitter;", "tools-net_release"})
    public static final class ModuleRequestSubscriber implements SingleOnSubscribe<ModuleResp> {
        // Index of the pending request, -1 when none is in flight.
        int currentIndex;
        final RequestArgs request;

        public ModuleRequestSubscriber(RequestArgs args) {
            this.request = args;
            this.currentIndex = -1;
        }

        @Override
        public final void subscribe(SingleEmitter<ModuleResp> emitter) throws Exception {
            Intrinsics.checkParameterIsNotNull(emitter, "emitter");
            emitter.setCancellable((Cancellable) new Cancellable() {
                @Override
                public final void cancel() {
                    if (RequestUtilKt.ModuleRequestSubscriber.this.currentIndex != -1) {
                        RequestDispatcher.cancel(RequestUtilKt.ModuleRequestSubscriber.this.currentIndex);
                    }
                }
            });
            this.currentIndex = this.request.send((OnResultListener) (new ModuleRespCallback(emitter)));
        }
    }

    @Metadata(mv = {1, 1, 16}, d1 = {"\0\u0010\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u0003\n\u0002\b\u0002\u0010\0\u001a\u00020\u00012\u000e\u0010\u0002\u001a\n \u0004*\u0004\u0018\u00010\u00030\u0003H\n\u00a2\u0006\u0002\b\u0005"}, d2 = {"<anonymous>", "", "it", "", "kotlin.jvm.PlatformType", "accept"})
    public static final class ErrorConsumer<T> implements Consumer {
        public static final ErrorConsumer INSTANCE = new ErrorConsumer();

        ErrorConsumer() {
        }

        @Override
        public final void accept(Object it) {
            Throwable error = (Throwable) it;
            NetworkHook hook = NetworkHook.INSTANCE;
            Intrinsics.checkExpressionValueIsNotNull(error, "it");
            NetworkHook.onNetError(error);
        }
    }
}
