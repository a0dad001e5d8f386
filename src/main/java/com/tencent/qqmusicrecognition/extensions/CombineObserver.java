package com.tencent.qqmusicrecognition.extensions;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import kotlin.Metadata;
import kotlin.jvm.functions.Function3;

@Metadata(mv = {1, 4, 1}, d1 = {"\0\n\n\0\n\u0002\u0010\u0002\n\u0002\b\b\u0010\0\u001a\u00020\u0001\"\u0004\b\0\u0010\u0002\"\u0004\b\u0001\u0010\u0003\"\u0004\b\u0002\u0010\u0004\"\u0004\b\u0003\u0010\u00052\u000e\u0010\u0006\u001a\n \u0007*\u0004\u0018\u0001H\u0002H\u0002H\n\u00a2\u0006\u0004\b\b\u0010\t"}, d2 = {"<anonymous>", "", "T", "K", "U", "R", "it", "kotlin.jvm.PlatformType", "onChanged", "(Ljava/lang/Object;)V"})
public final class CombineObserver<T> implements Observer<T> {
    final LiveData source;
    final MediatorLiveData result;
    final Function3 block;
    final LiveData liveData1;
    final LiveData liveData2;

    public CombineObserver(LiveData source, MediatorLiveData result, Function3 block, LiveData liveData1, LiveData liveData2) {
        this.source = source;
        this.result = result;
        this.block = block;
        this.liveData1 = liveData1;
        this.liveData2 = liveData2;
    }

    @Override
    public final void onChanged(T it) {
        this.result.setValue(this.block.invoke(this.source.getValue(), this.liveData1.getValue(), this.liveData2.getValue()));
    }
}
