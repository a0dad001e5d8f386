package com.tencent.blackkey.common.frameworks.usecase;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Callable;

@Metadata(
        mv = {1, 1, 16},
        d1 = {"\0\u001c\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\t\b&\u0018\0*\b\b\0\u0010\u0001*\u00020\u0002*\b\b\u0001\u0010\u0003*\u00020\u00042\u0014\u0012\u0004\u0012\u0002H\u0001\u0012\n\u0012\b\u0012\u0004\u0012\u0002H\u00030\u00060\u0005B\u0005\u00a2\u0006\u0002\u0010\u0007J\u0015\u0010\b\u001a\u00028\u00012\u0006\u0010\t\u001a\u00028\0H$\u00a2\u0006\u0002\u0010\nJ\u001b\u0010\u000b\u001a\b\u0012\u0004\u0012\u00028\u00010\u00062\u0006\u0010\t\u001a\u00028\0H\u0004\u00a2\u0006\u0002\u0010\fJ\u0013\u0010\r\u001a\b\u0012\u0004\u0012\u00028\u00010\u0006H\u0010\u00a2\u0006\u0002\b\u000e\u00a8\u0006\u000f"},
        d2 = {"Lcom/tencent/blackkey/common/frameworks/usecase/CallableUseCase;", "IN", "Lcom/tencent/blackkey/common/frameworks/usecase/RequestValue;", "OUT", "", "Lcom/tencent/blackkey/common/frameworks/usecase/UseCase;", "Ljava/util/concurrent/Callable;", "()V", "execute", "request", "(Lcom/tencent/blackkey/common/frameworks/usecase/RequestValue;)Ljava/lang/Object;", "executeCallable", "(Lcom/tencent/blackkey/common/frameworks/usecase/RequestValue;)Ljava/util/concurrent/Callable;", "run", "run$usecase_release", "usecase_release"}
)
public abstract class CallableUseCase<IN extends RequestValue, OUT> extends UseCase<IN, Callable<OUT>> {
    protected final Callable<OUT> executeCallable(IN request) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        return new Callable() {
            public final OUT call() {
                return CallableUseCase.this.execute(request);
            }
        };
    }

    protected abstract OUT execute(IN request);

    @Override
    public Callable<OUT> run() {
        RequestValue requestValues = this.getRequestValues();
        if (requestValues == null) {
            Intrinsics.throwNpe();
        }

        return this.executeCallable((IN)requestValues);
    }
}
