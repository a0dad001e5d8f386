package com.tencent.blackkey.common.frameworks.usecase;

import io.reactivex.Single;

import kotlin.Metadata;

@Metadata(
        mv = {1, 1, 16},
        d1 = {"\0\u001c\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\b&\u0018\0*\b\b\0\u0010\u0001*\u00020\u0002*\b\b\u0001\u0010\u0003*\u00020\u00042\u0014\u0012\u0004\u0012\u0002H\u0001\u0012\n\u0012\b\u0012\u0004\u0012\u0002H\u00030\u00060\u0005B\u0005\u00a2\u0006\u0002\u0010\u0007J\u001b\u0010\b\u001a\b\u0012\u0004\u0012\u00028\u00010\u00062\u0006\u0010\t\u001a\u00028\0H$\u00a2\u0006\u0002\u0010\nJ\u0013\u0010\u000b\u001a\b\u0012\u0004\u0012\u00028\u00010\u0006H\0\u00a2\u0006\u0002\b\f\u00a8\u0006\r"},
        d2 = {"Lcom/tencent/blackkey/common/frameworks/usecase/SingleUseCase;", "IN", "Lcom/tencent/blackkey/common/frameworks/usecase/RequestValue;", "OUT", "Lcom/tencent/blackkey/common/frameworks/usecase/ResponseValue;", "Lcom/tencent/blackkey/common/frameworks/usecase/UseCase;", "Lio/reactivex/Single;", "()V", "execute", "request", "(Lcom/tencent/blackkey/common/frameworks/usecase/RequestValue;)Lio/reactivex/Single;", "run", "run$usecase_release", "usecase_release"}
)
public abstract class SingleUseCase<IN extends RequestValue, OUT extends ResponseValue> extends UseCase<IN, Single<OUT>> {
    protected abstract Single<OUT> execute(IN request);

    @Override
    public final Single<OUT> run() {
        return this.execute(this.getRequestValues());
    }
}
