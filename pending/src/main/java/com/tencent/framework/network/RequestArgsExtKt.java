package com.tencent.framework.network;

import com.tencent.qqmusiccommon.cgi.request.MusicRequest;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;
import com.tencent.qqmusiccommon.cgi.response.ResponseException;
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespItemListener;
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespListener;
import com.tencent.qqmusicplayerprocess.network.RequestArgs;
import com.tencent.qqmusicplayerprocess.network.RequestManager;

import m.a.k0;
import m.a.m0;
import m.a.o0;
import m.a.x0.f_2;

import o.o2.t.i0;
import o.y;

import u.d.a.d;

@y(bv = {1, 0, 3}, d1 = "\0\u0014\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u001a\u001b\u0010\0\u001a\b\u0012\u0004\u0012\u0002H\u00020\u0001\"\u0006\b\0\u0010\u0002\u0018\u0001*\u00020\u0003H\u0086\b\u001a\u0010\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00050\u0001*\u00020\u0003\u00a8\u0006\u0006", d2 = {"rxItemRequest",
        "Lio/reactivex/Single;", "T", "Lcom/tencent/qqmusicplayerprocess/network/RequestArgs;", "rxRequest",
        "Lcom/tencent/qqmusiccommon/cgi/response/ModuleResp;", "framework_release"}, k = 2, mv = {1, 1, 15})
public final class RequestArgsExtKt {
    @d
    public static final <T> k0<T> rxItemRequest(@d RequestArgs $this$rxItemRequest) {
        // reified type parameter marker
        i0.a();
        k0<T> single = k0.a(new o0<T>() {
            public int requestId = -1;

            public final int getRequestId() {
                return this.requestId;
            }

            public final void setRequestId(int i2) {
                this.requestId = i2;
            }

            @Override
            public void a(@d m0<T> emitter) throws Exception {
                i0.f(emitter, "emitter");
                emitter.a(new f_2() {
                    @Override
                    public final void cancel() {
                        if (getRequestId() != -1) {
                            RequestManager.cancel(getRequestId());
                        }
                    }
                });
                // reified type parameter markers
                i0.a();
                i0.a(4, "T");
                this.requestId = MusicRequest.executeForItem($this$rxItemRequest, new ModuleRespItemListener(Object.class) {
                    @Override
                    public void onSuccess(Object result) {
                        if (emitter.isDisposed()) {
                            return;
                        }
                        emitter.onSuccess((T) result);
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (emitter.isDisposed()) {
                            return;
                        }
                        emitter.onError(new ResponseException(null, errorCode));
                    }
                });
            }
        }).c(ItemErrorHandler.INSTANCE);
        i0.a((Object) single, "Single.create(object : S…Hook.onNetError(it)\n    }");
        return single;
    }

    @d
    public static final k0<ModuleResp> rxRequest(@d RequestArgs $this$rxRequest) {
        k0<ModuleResp> single = k0.a(new o0<ModuleResp>() {
            public int requestId = -1;

            public final int getRequestId() {
                return this.requestId;
            }

            public final void setRequestId(int i2) {
                this.requestId = i2;
            }

            @Override
            public void a(@d m0<ModuleResp> emitter) throws Exception {
                i0.f(emitter, "emitter");
                emitter.a(new f_2() {
                    @Override
                    public final void cancel() {
                        if (getRequestId() != -1) {
                            RequestManager.cancel(getRequestId());
                        }
                    }
                });
                this.requestId = MusicRequest.execute($this$rxRequest, new ModuleRespListener() {
                    @Override
                    public void onError(int errorCode) {
                        if (emitter.isDisposed()) {
                            return;
                        }
                        emitter.onError(new ResponseException(null, errorCode));
                    }

                    @Override
                    public void onSuccess(@d ModuleResp response) {
                        i0.f(response, "p0");
                        if (emitter.isDisposed()) {
                            return;
                        }
                        emitter.onSuccess(response);
                    }
                });
            }
        }).c(RxErrorHandler.INSTANCE);
        i0.a((Object) single, "Single.create(object : S…Hook.onNetError(it)\n    }");
        return single;
    }
}
