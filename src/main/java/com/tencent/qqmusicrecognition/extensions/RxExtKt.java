package com.tencent.qqmusicrecognition.extensions;

import io.reactivex.Observable;
import io.reactivex.Single;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 4, 1}, d1 = {"\0.\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\t\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\u001a\u001c\u0010\0\u001a\b\u0012\u0004\u0012\u0002H\u00020\u0001\"\u0004\b\0\u0010\u0002*\b\u0012\u0004\u0012\u0002H\u00020\u0003\u001a\u0015\u0010\u0004\u001a\u00020\u0005*\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bH\u0086\u0004\u001a5\u0010\t\u001a\u0002H\u0002\"\u0004\b\0\u0010\u0002*\b\u0012\u0004\u0012\u0002H\u00020\u00032\u0006\u0010\n\u001a\u00020\u000b2\b\b\u0002\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u0002H\u0002\u00a2\u0006\u0002\u0010\u000f\u001a7\u0010\t\u001a\u0002H\u0002\"\u0004\b\0\u0010\u0002*\b\u0012\u0004\u0012\u0002H\u00020\u00012\b\b\u0002\u0010\n\u001a\u00020\u000b2\b\b\u0002\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u0002H\u0002\u00a2\u0006\u0002\u0010\u0010\u00a8\u0006\u0011"}, d2 = {"asSingle",
        "Lio/reactivex/Single;", "T",
        "Lio/reactivex/Observable;", "prepare", "",
        "Lio/reactivex/disposables/CompositeDisposable;", "disposable", "Lio/reactivex/disposables/Disposable;",
        "safeBlock", "timeout", "", "unit", "Ljava/util/concurrent/TimeUnit;", "default", "(Lio/reactivex/Observable;JLjava/util/concurrent/TimeUnit;Ljava/lang/Object;)Ljava/lang/Object;",
        "(Lio/reactivex/Single;JLjava/util/concurrent/TimeUnit;Ljava/lang/Object;)Ljava/lang/Object;", "app_release"})
public final class RxExtKt {
    public static final <T> Single<T> asSingle(Observable<T> $this$asSingle) {
        Intrinsics.checkParameterIsNotNull($this$asSingle, "$this$asSingle");
        Single<T> single = $this$asSingle.take(1L).singleOrError();
        Intrinsics.checkExpressionValueIsNotNull(single, "this.take(1)\n        .singleOrError()");
        return single;
    }
}
