package com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab;

import e.g.b.k;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@e.n_2(ahP = {1, 4, 1}, ahQ = "\0\f\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\u001a\u0018\u0010\0\u001a\b\u0012\u0004\u0012\u00020\u00020\u0001*\n\u0012\u0006\u0012\u0004\u0018\u00010\u00020\u0001\u00a8\u0006\u0003", ahR = {"canPlayOnly",
        "", "Lcom/tencent/qqmusicrecognition/bussiness/listen_together/add_song/tab/IAddUiModel;", "app_release"})
public final class SongFiltersKt {
    public static final List<IAddUiModel> canPlayOnly(List<? extends IAddUiModel> list) {
        k.j(list, "$this$canPlayOnly");
        Iterable $this$filter$iv = e.a.l.n((Iterable) list);
        Collection destination$iv$iv = new ArrayList();
        for (Object element$iv$iv : $this$filter$iv) {
            if (((IAddUiModel) element$iv$iv).canPlay()) {
                destination$iv$iv.add(element$iv$iv);
            }
        }
        return (List) destination$iv$iv;
    }
}
