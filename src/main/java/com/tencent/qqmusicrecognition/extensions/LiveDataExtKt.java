package com.tencent.qqmusicrecognition.extensions;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import kotlin.Metadata;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 4, 1}, d1 = {"\0B\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\u001aI\u0010\u0002\u001a\b\u0012\u0004\u0012\u0002H\u00040\u0003\"\u0004\b\0\u0010\u00042-\u0010\u0005\u001a)\b\u0001\u0012\n\u0012\b\u0012\u0004\u0012\u0002H\u00040\u0007\u0012\n\u0012\b\u0012\u0004\u0012\u00020\t0\b\u0012\u0006\u0012\u0004\u0018\u00010\n0\u0006\u00a2\u0006\u0002\b\u000b\u00f8\u0001\0\u00a2\u0006\u0002\u0010\f\u001aT\u0010\r\u001a\b\u0012\u0004\u0012\u0002H\u000e0\u0003\"\u0004\b\0\u0010\u0004\"\u0004\b\u0001\u0010\u000f\"\u0004\b\u0002\u0010\u000e*\b\u0012\u0004\u0012\u0002H\u00040\u00032\f\u0010\u0010\u001a\b\u0012\u0004\u0012\u0002H\u000f0\u00032\u001c\u0010\u0005\u001a\u0018\u0012\u0006\u0012\u0004\u0018\u0001H\u0004\u0012\u0006\u0012\u0004\u0018\u0001H\u000f\u0012\u0004\u0012\u0002H\u000e0\u0006\u001ap\u0010\r\u001a\b\u0012\u0004\u0012\u0002H\u000e0\u0003\"\u0004\b\0\u0010\u0004\"\u0004\b\u0001\u0010\u000f\"\u0004\b\u0002\u0010\u0011\"\u0004\b\u0003\u0010\u000e*\b\u0012\u0004\u0012\u0002H\u00040\u00032\f\u0010\u0012\u001a\b\u0012\u0004\u0012\u0002H\u000f0\u00032\f\u0010\u0013\u001a\b\u0012\u0004\u0012\u0002H\u00110\u00032$\u0010\u0005\u001a \u0012\u0006\u0012\u0004\u0018\u0001H\u0004\u0012\u0006\u0012\u0004\u0018\u0001H\u000f\u0012\u0006\u0012\u0004\u0018\u0001H\u0011\u0012\u0004\u0012\u0002H\u000e0\u0014\u001a\u008c\u0001\u0010\r\u001a\b\u0012\u0004\u0012\u0002H\u000e0\u0003\"\u0004\b\0\u0010\u0004\"\u0004\b\u0001\u0010\u000f\"\u0004\b\u0002\u0010\u0011\"\u0004\b\u0003\u0010\u0015\"\u0004\b\u0004\u0010\u000e*\b\u0012\u0004\u0012\u0002H\u00040\u00032\f\u0010\u0012\u001a\b\u0012\u0004\u0012\u0002H\u000f0\u00032\f\u0010\u0013\u001a\b\u0012\u0004\u0012\u0002H\u00110\u00032\f\u0010\u0016\u001a\b\u0012\u0004\u0012\u0002H\u00150\u00032,\u0010\u0005\u001a(\u0012\u0006\u0012\u0004\u0018\u0001H\u0004\u0012\u0006\u0012\u0004\u0018\u0001H\u000f\u0012\u0006\u0012\u0004\u0018\u0001H\u0011\u0012\u0006\u0012\u0004\u0018\u0001H\u0015\u0012\u0004\u0012\u0002H\u000e0\u0017\u001a$\u0010\u0018\u001a\u00020\t\"\u0004\b\0\u0010\u0004*\b\u0012\u0004\u0012\u0002H\u00040\u00032\f\u0010\u0019\u001a\b\u0012\u0004\u0012\u0002H\u00040\u001a\"\u000e\u0010\0\u001a\u00020\u0001X\u0082T\u00a2\u0006\u0002\n\0\u0082\u0002\u0004\n\u0002\b\u0019\u00a8\u0006\u001b"}, d2 = {"TAG", "", "liveDataIONotThrow", "Landroidx/lifecycle/LiveData;", "T", "block", "Lkotlin/Function2;", "Landroidx/lifecycle/LiveDataScope;", "Lkotlin/coroutines/Continuation;", "", "", "Lkotlin/ExtensionFunctionType;", "(Lkotlin/jvm/functions/Function2;)Landroidx/lifecycle/LiveData;", "combineWith", "R", "K", "liveData", "U", "liveData1", "liveData2", "Lkotlin/Function3;", "V", "liveData3", "Lkotlin/Function4;", "observeOnce", "observer", "Landroidx/lifecycle/Observer;", "app_release"})
public final class LiveDataExtKt {
    public static final <T> void observeOnce(LiveData<T> source, Observer<T> observer) {
        Intrinsics.checkNotNullParameter(source, "$this$observeOnce");
        Intrinsics.checkNotNullParameter(observer, "observer");
        // Forwards the first value only, then detaches itself
        source.observeForever(new Observer<T>() {
            @Override
            public final void onChanged(T it) {
                observer.onChanged(it);
                source.removeObserver(this);
            }
        });
    }

    public static final <T, K, R> LiveData<R> combineWith(LiveData<T> source, LiveData<K> liveData, Function2<? super T, ? super K, ? extends R> block) {
        Intrinsics.checkNotNullParameter(source, "$this$combineWith");
        Intrinsics.checkNotNullParameter(liveData, "liveData");
        Intrinsics.checkNotNullParameter(block, "block");
        final MediatorLiveData<R> result = new MediatorLiveData<>();
        result.addSource(source, new Observer<T>() {
            @Override
            public final void onChanged(T it) {
                result.setValue(block.invoke(source.getValue(), liveData.getValue()));
            }
        });
        result.addSource(liveData, new Observer<K>() {
            @Override
            public final void onChanged(K it) {
                result.setValue(block.invoke(source.getValue(), liveData.getValue()));
            }
        });
        return result;
    }

    /**
     * Emits block over the current values of all three whenever any of them changes: the source
     * through CombineObserver, liveData1 through RawCombineObserver, liveData2 through
     * ValueCombineObserver.
     */
    public static final <T, K, U, R> LiveData<R> combineWith(LiveData<T> source, LiveData<K> liveData1, LiveData<U> liveData2, Function3<? super T, ? super K, ? super U, ? extends R> block) {
        Intrinsics.checkNotNullParameter(source, "$this$combineWith");
        Intrinsics.checkNotNullParameter(liveData1, "liveData1");
        Intrinsics.checkNotNullParameter(liveData2, "liveData2");
        Intrinsics.checkNotNullParameter(block, "block");
        MediatorLiveData<R> result = new MediatorLiveData<>();
        result.addSource(source, new CombineObserver<T>(source, result, block, liveData1, liveData2));
        result.addSource(liveData1, new RawCombineObserver(source, result, block, liveData1, liveData2));
        result.addSource(liveData2, new ValueCombineObserver(source, result, block, liveData1, liveData2));
        return result;
    }
}
