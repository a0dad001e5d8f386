package com.tencent.blackkey.backend.usecases.networkrestrict;

import c.a.y;

import com.tencent.blackkey.common.frameworks.usecase.RequestValue;
import com.tencent.blackkey.common.frameworks.usecase.ResponseValue;
import com.tencent.blackkey.common.frameworks.usecase.SingleUseCase;
import com.tencent.blackkey.network.restrict.AccessType;
import com.tencent.blackkey.network.restrict.INetworkRestrict;
import com.tencent.blackkey.platform.AppContext;

import e.g.b.k;
import e.n_2;
import e.o;

import java.util.concurrent.Callable;

@n_2(ahP = {1, 1, 16}, ahQ = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001:\u0002\b\tB\u0005\u00a2\u0006\u0002\u0010\u0004J\u0016\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00030\u00062\u0006\u0010\u0007\u001a\u00020\u0002H\u0014\u00a8\u0006\n", ahR = {"Lcom/tencent/blackkey/backend/usecases/restrict/SetNetworkRestrict;", "Lcom/tencent/blackkey/common/frameworks/usecase/SingleUseCase;", "Lcom/tencent/blackkey/backend/usecases/restrict/SetNetworkRestrict$Request;", "Lcom/tencent/blackkey/backend/usecases/restrict/SetNetworkRestrict$Response;", "()V", "execute", "Lio/reactivex/Single;", "request", "Request", "Response", "platform_release"})
public final class SetNetworkRestrict
                extends SingleUseCase {
    @Override
    public final y execute(final RequestValue value) {
        final Request request = (Request) value;
        k.i(request, "request");
        final y single = y.g(new Callable() {
            @Override
            public final Object call() {
                final AppContext.Companion companion = AppContext.Companion;
                final INetworkRestrict manager = AppContext.Companion.get().getManager(INetworkRestrict.class);
                final Request current = request;
                if (current instanceof Request.SetEternal) {
                    if ( ((Request.SetEternal) current).restrict) {
                        manager.ensureNoRestrict(request.type);
                    } else {
                        manager.clearRestrict(request.type);
                    }
                } else {
                    if (current instanceof Request.DisableForAwhile) {
                        final Request.HowLong howLong = ((Request.DisableForAwhile) current).howLong;
                        // Every duration is handled the same way.
                        switch (howLong) {
                            case Temporary:
                            case Eternal:
                                break;
                            default:
                                throw new o();
                        }
                        manager.ensureNoRestrict(request.type);
                    }
                }

                return new Response();
            }
        });
        k.g(single, "Single.fromCallable {\n  \u2026     Response()\n        }");
        return single;
    }

    @n_2(ahP = {1, 1, 16}, ahQ = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b6\u0018\u00002\u00020\u0001:\u0003\u0007\b\tB\u000f\b\u0002\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u0082\u0001\u0002\n\u000b\u00a8\u0006\f", ahR = {"Lcom/tencent/blackkey/backend/usecases/restrict/SetNetworkRestrict$Request;", "Lcom/tencent/blackkey/common/frameworks/usecase/RequestValue;", "type", "Lcom/tencent/blackkey/apn/restrict/AccessType;", "(Lcom/tencent/blackkey/apn/restrict/AccessType;)V", "getType", "()Lcom/tencent/blackkey/apn/restrict/AccessType;", "DisableForAwhile", "HowLong", "SetEternal", "Lcom/tencent/blackkey/backend/usecases/restrict/SetNetworkRestrict$Request$SetEternal;", "Lcom/tencent/blackkey/backend/usecases/restrict/SetNetworkRestrict$Request$DisableForAwhile;", "platform_release"})
    public abstract static class Request implements RequestValue {
        final AccessType type;

        private Request(final AccessType type) {
            super();
            this.type = type;
        }

        public Request(final AccessType type, byte marker) {
            this(type);
        }

        @n_2(ahP = {1, 1, 16}, ahQ = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006R\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\b\u00a8\u0006\t", ahR = {"Lcom/tencent/blackkey/backend/usecases/restrict/SetNetworkRestrict$Request$SetEternal;", "Lcom/tencent/blackkey/backend/usecases/restrict/SetNetworkRestrict$Request;", "type", "Lcom/tencent/blackkey/apn/restrict/AccessType;", "restrict", "", "(Lcom/tencent/blackkey/apn/restrict/AccessType;Z)V", "getRestrict", "()Z", "platform_release"})
        public static final class SetEternal extends Request {
            final boolean restrict;

            public SetEternal(final AccessType type, final boolean b) {
                super(type, (byte) 0);
                k.i(type, "type");
                this.restrict = b;
            }
        }

        @n_2(ahP = {1, 1, 16}, ahQ = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006R\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\b\u00a8\u0006\t", ahR = {"Lcom/tencent/blackkey/backend/usecases/restrict/SetNetworkRestrict$Request$DisableForAwhile;", "Lcom/tencent/blackkey/backend/usecases/restrict/SetNetworkRestrict$Request;", "type", "Lcom/tencent/blackkey/apn/restrict/AccessType;", "howLong", "Lcom/tencent/blackkey/backend/usecases/restrict/SetNetworkRestrict$Request$HowLong;", "(Lcom/tencent/blackkey/apn/restrict/AccessType;Lcom/tencent/blackkey/backend/usecases/restrict/SetNetworkRestrict$Request$HowLong;)V", "getHowLong", "()Lcom/tencent/blackkey/backend/usecases/restrict/SetNetworkRestrict$Request$HowLong;", "platform_release"})
        public static final class DisableForAwhile extends Request {
            final HowLong howLong;

            public DisableForAwhile(final AccessType type, final HowLong howLong) {
                super(type, (byte) 0);
                k.i(type, "type");
                k.i(howLong, "howLong");
                this.howLong = howLong;
            }
        }

        @n_2(ahP = {1, 1, 16}, ahQ = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\u0002\b\u0004\b\u0086\u0001\u0018\u00002\b\u0012\u0004\u0012\u00020\u00000\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002j\u0002\b\u0003j\u0002\b\u0004\u00a8\u0006\u0005", ahR = {"Lcom/tencent/blackkey/backend/usecases/restrict/SetNetworkRestrict$Request$HowLong;", "", "(Ljava/lang/String;I)V", "Temporary", "Eternal", "platform_release"})
        public enum HowLong {
            Temporary,
            Eternal
        }
    }

    @n_2(ahP = {1, 1, 16}, ahQ = "\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003", ahR = {"Lcom/tencent/blackkey/backend/usecases/restrict/SetNetworkRestrict$Response;", "Lcom/tencent/blackkey/common/frameworks/usecase/ResponseValue;", "()V", "platform_release"})
    public static final class Response implements ResponseValue {
    }
}
