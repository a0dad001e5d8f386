package com.tencent.qqmusicrecognition.base.loadmore;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

@Metadata(mv = {1, 1, 16}, d1 = "\0\u0010\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\0\u001a\u00020\u00012\u000e\u0010\u0002\u001a\n \u0004*\u0004\u0018\u00010\u00030\u0003H\n\u00a2\u0006\u0002\b\u0005", d2 = {"<anonymous>", "", "it", "Landroid/view/View;", "kotlin.jvm.PlatformType", "onClick"})
final class LoadMoreClickListener implements View.OnClickListener {
    final CustomLoadMoreView loadMoreView;
    final Function1 listener;

    @Override 
    public final void onClick(View it) {
        CustomLoadMoreView.refreshLoading(this.loadMoreView);
        Function1 function = this.listener;
        if (function != null) {
            Intrinsics.checkNotNullExpressionValue(it, "it");
            function.invoke(it);
        }
    }

    LoadMoreClickListener(CustomLoadMoreView customLoadMoreView, Function1 listener) {
        this.loadMoreView = customLoadMoreView;
        this.listener = listener;
    }
}
