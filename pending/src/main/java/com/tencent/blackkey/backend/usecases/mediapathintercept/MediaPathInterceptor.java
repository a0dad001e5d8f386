package com.tencent.blackkey.backend.usecases.mediapathintercept;

import com.tencent.blackkey.backend.frameworks.statistics.ITracker;
import com.tencent.blackkey.backend.frameworks.statistics.path.MediaPath;
import com.tencent.blackkey.backend.usecases.media.request.MediaPathUseCase;
import com.tencent.blackkey.common.frameworks.usecase.UseCase;
import com.tencent.blackkey.common.frameworks.usecase.UseCaseHandler;
import com.tencent.blackkey.common.frameworks.usecase.intercept.UseCaseInterceptor;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.platform.AppContext;

import io.reactivex.Completable;
import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.reactivestreams.Publisher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Metadata(mv = {1, 1, 16}, d1 = {"\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0003\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\"\u0010\u0007\u001a\u0004\u0018\u00010\b2\u0006\u0010\t\u001a\u00020\n2\u000e\u0010\u000b\u001a\n\u0012\u0002\b\u0003\u0012\u0002\b\u00030\fH\u0016J\u0016\u0010\r\u001a\b\u0012\u0002\b\u0003\u0018\u00010\u000e2\u0006\u0010\u000f\u001a\u00020\u0010H\u0016R\u0014\u0010\u0003\u001a\u00020\u00048BX\u0082\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0011"}, d2 = {"Lcom/tencent/blackkey/backend/usecases/statistics/path/MediaPathInterceptor;", "Lcom/tencent/blackkey/common/frameworks/usecase/intercept/UseCaseInterceptor;", "()V", "creator", "Lcom/tencent/blackkey/backend/usecases/statistics/path/ActivityMediaPath;", "getCreator", "()Lcom/tencent/blackkey/backend/usecases/statistics/path/ActivityMediaPath;", "intercept", "Lio/reactivex/Completable;", "useCaseHandler", "Lcom/tencent/blackkey/common/frameworks/usecase/UseCaseHandler;", "usecase", "Lcom/tencent/blackkey/common/frameworks/usecase/UseCase;", "onIntercepted", "Lorg/reactivestreams/Publisher;", "throwable", "", "platform_release"})
public final class MediaPathInterceptor implements UseCaseInterceptor {
    @Override // com.tencent.blackkey.common.frameworks.usecase.intercept.UseCaseInterceptor
    public final Completable intercept(UseCaseHandler useCaseHandler, UseCase<?, ?> usecase) {
        Intrinsics.checkParameterIsNotNull(useCaseHandler, "useCaseHandler");
        Intrinsics.checkParameterIsNotNull(usecase, "usecase");
        if (usecase instanceof MediaPathUseCase) {
            Object requestValues = ((MediaPathUseCase) usecase).getRequestValues();
            if (requestValues instanceof MediaPathUseCase.RequestValues) {
                CharSequence currentPath = ((MediaPathUseCase.Holder) ((MediaPathUseCase) usecase).getRequestValues()).getHolder().params.mediaPath;
                // Only fill in the media path when the request does not carry one yet
                if (currentPath == null || currentPath.length() == 0) {
                    AppContext.Companion companion = AppContext.Companion;
                    List<ITracker.PathNode> list = AppContext.Companion.get().mediaPath.list;
                    Intrinsics.checkParameterIsNotNull(list, "list");
                    Iterable<ITracker.PathNode> iterable = list;
                    Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    for (ITracker.PathNode node : iterable) {
                        arrayList.add(node.getPath());
                    }
                    Iterable iterable2 = (List) arrayList;
                    Function1 nodeFilter = MediaPath.getNodeFilter();
                    Collection arrayList2 = new ArrayList();
                    for (Object obj : iterable2) {
                        if ((Boolean) nodeFilter.invoke(obj)) {
                            arrayList2.add(obj);
                        }
                    }
                    MediaPath mediaPath = new MediaPath(CollectionsKt.toList((List) arrayList2));
                    String joinedPath = CollectionsKt.joinToString$default(mediaPath.flatten(), ",", null, null, 0, null, null, 62, null);
                    Logger.Companion.i("MediaPathInterceptor", "current media path: " + joinedPath);
                    ((MediaPathUseCase.Holder) ((MediaPathUseCase) usecase).getRequestValues()).getHolder().params.mediaPath = joinedPath;
                }
            }
        }
        return null;
    }

    @Override // com.tencent.blackkey.common.frameworks.usecase.intercept.UseCaseInterceptor
    public final Publisher<?> onIntercepted(Throwable throwable) {
        Intrinsics.checkParameterIsNotNull(throwable, "throwable");
        return null;
    }
}
