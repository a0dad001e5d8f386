package com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class SongFiltersKt {
    public static final List<IAddUiModel> canPlayOnly(List<? extends IAddUiModel> list) {
        Intrinsics.checkNotNullParameter(list, "$this$canPlayOnly");
        Iterable nonNullList = CollectionsKt.filterNotNull((Iterable) list);
        Collection destination = new ArrayList();
        for (Object element : nonNullList) {
            if (((IAddUiModel) element).canPlay()) {
                destination.add(element);
            }
        }
        return (List) destination;
    }
}
