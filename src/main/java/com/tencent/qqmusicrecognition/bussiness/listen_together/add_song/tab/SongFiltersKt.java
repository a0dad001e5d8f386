package com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class SongFiltersKt {
    public static final List<IAddUiModel> canPlayOnly(List<? extends IAddUiModel> list) {
        Intrinsics.checkNotNullParameter(list, "$this$canPlayOnly");
        Iterable $this$filter$iv = CollectionsKt.filterNotNull((Iterable) list);
        Collection destination$iv$iv = new ArrayList();
        for (Object element$iv$iv : $this$filter$iv) {
            if (((IAddUiModel) element$iv$iv).canPlay()) {
                destination$iv$iv.add(element$iv$iv);
            }
        }
        return (List) destination$iv$iv;
    }
}
