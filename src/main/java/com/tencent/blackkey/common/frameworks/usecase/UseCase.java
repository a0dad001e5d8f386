package com.tencent.blackkey.common.frameworks.usecase;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
        mv = {1, 1, 16},
        d1 = {"\0\u001c\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\0\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\b\t\b&\u0018\0*\b\b\0\u0010\u0001*\u00020\u0002*\n\b\u0001\u0010\u0003 \u0001*\u00020\u00042\u00020\u0004B\u0005\u00a2\u0006\u0002\u0010\u0005J\u000f\u0010\u0013\u001a\u00028\u0001H \u00a2\u0006\u0004\b\u0014\u0010\u0015R&\u0010\u0007\u001a\u00028\u00002\u0006\u0010\u0006\u001a\u00028\0@@X\u0086.\u00a2\u0006\u0010\n\u0002\u0010\f\u001a\u0004\b\b\u0010\t\"\u0004\b\n\u0010\u000bR$\u0010\u000e\u001a\u00020\r2\u0006\u0010\u0006\u001a\u00020\r@@X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000f\u0010\u0010\"\u0004\b\u0011\u0010\u0012\u00a8\u0006\u0016"},
        d2 = {"Lcom/tencent/blackkey/common/frameworks/usecase/UseCase;", "IN", "Lcom/tencent/blackkey/common/frameworks/usecase/RequestValue;", "OUT", "", "()V", "<set-?>", "requestValues", "getRequestValues", "()Lcom/tencent/blackkey/common/frameworks/usecase/RequestValue;", "setRequestValues$usecase_release", "(Lcom/tencent/blackkey/common/frameworks/usecase/RequestValue;)V", "Lcom/tencent/blackkey/common/frameworks/usecase/RequestValue;", "Lcom/tencent/blackkey/common/frameworks/usecase/UseCaseHandler;", "useCaseHandler", "getUseCaseHandler", "()Lcom/tencent/blackkey/common/frameworks/usecase/UseCaseHandler;", "setUseCaseHandler$usecase_release", "(Lcom/tencent/blackkey/common/frameworks/usecase/UseCaseHandler;)V", "run", "run$usecase_release", "()Ljava/lang/Object;", "usecase_release"}
)
public abstract class UseCase<IN extends RequestValue, OUT> {
    public IN requestValues;
    public UseCaseHandler useCaseHandler;

    public final IN getRequestValues() {
        RequestValue value = this.requestValues;
        if (this.requestValues == null) {
            Intrinsics.throwUninitializedPropertyAccessException("requestValues");
        }

        return (IN)value;
    }

    public final void setRequestValues$usecase_release(IN requestValues) {
        Intrinsics.checkParameterIsNotNull(requestValues, "<set-?>");
        this.requestValues = requestValues;
    }

    public final UseCaseHandler getUseCaseHandler() {
        UseCaseHandler value = this.useCaseHandler;
        if (this.useCaseHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("useCaseHandler");
        }

        return value;
    }

    public final void setUseCaseHandler$usecase_release(UseCaseHandler useCaseHandler) {
        Intrinsics.checkParameterIsNotNull(useCaseHandler, "<set-?>");
        this.useCaseHandler = useCaseHandler;
    }

    public abstract OUT run();
}
