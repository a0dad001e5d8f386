package com.tencent.qqmusicrecognition.base.loadmore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.util.AppResources;
import com.tencent.qqmusicrecognize.third.xrecyclerview.CustomFooterViewCallBack;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import java.util.HashMap;

@Metadata(mv = {1, 1, 16}, d1 = "\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\b\u0002\u0018\u00002\u00020\u00012\u00020\u0002B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\b\u0010\u0006\u001a\u00020\u0007H\u0002J\u0012\u0010\b\u001a\u00020\u00072\b\u0010\t\u001a\u0004\u0018\u00010\nH\u0016J\u0012\u0010\u000b\u001a\u00020\u00072\b\u0010\t\u001a\u0004\u0018\u00010\nH\u0016J\u001a\u0010\f\u001a\u00020\u00072\b\u0010\t\u001a\u0004\u0018\u00010\n2\u0006\u0010\r\u001a\u00020\u000eH\u0016J\u001e\u0010\u000f\u001a\u00020\u00072\u0016\b\u0002\u0010\u0010\u001a\u0010\u0012\u0004\u0012\u00020\n\u0012\u0004\u0012\u00020\u0007\u0018\u00010\u0011\u00a8\u0006\u0012", d2 = {"Lcom/tencent/qqmusicrecognition/base/loadmore/CustomLoadMoreView;", "Landroid/widget/LinearLayout;", "Lcom/tencent/qqmusicrecognize/third/xrecyclerview/CustomFooterViewCallBack;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "enterLoading", "", "onLoadMoreComplete", "yourFooterView", "Landroid/view/View;", "onLoadingMore", "onSetNoMore", "noMore", "", "showError", "listener", "Lkotlin/Function1;", "app_release"})
final class CustomLoadMoreView extends LinearLayout implements CustomFooterViewCallBack {
    private HashMap viewCache;

    public CustomLoadMoreView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        addView(LayoutInflater.from(context).inflate(R.layout.layout_footer_load_more, this, false), -1, -1);
        setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
    }

    public static final void refreshLoading(CustomLoadMoreView view) {
        view.showLoading();
    }

    @Override
    public final void onSetNoMore(boolean noMore) {
        if (noMore) {
            ProgressBar pb_load_more_loading = (ProgressBar) getCachedView(R.id.pb_load_more_loading);
            Intrinsics.checkNotNullExpressionValue(pb_load_more_loading, "pb_load_more_loading");
            pb_load_more_loading.setVisibility(View.GONE);
            TextView tv_load_more_text = (TextView) getCachedView(R.id.tv_load_more_text);
            Intrinsics.checkNotNullExpressionValue(tv_load_more_text, "tv_load_more_text");
            tv_load_more_text.setText(AppResources.getString(R.string.string_load_more_empty));
        }
    }

    @Override
    public final void onLoadingMore(View yourFooterView) {
        if (yourFooterView != null) {
            showLoading();
        }
    }

    private final void showLoading() {
        setVisibility(View.VISIBLE);
        ProgressBar pb_load_more_loading = (ProgressBar) getCachedView(R.id.pb_load_more_loading);
        Intrinsics.checkNotNullExpressionValue(pb_load_more_loading, "pb_load_more_loading");
        pb_load_more_loading.setVisibility(View.VISIBLE);
        TextView tv_load_more_text = (TextView) getCachedView(R.id.tv_load_more_text);
        Intrinsics.checkNotNullExpressionValue(tv_load_more_text, "tv_load_more_text");
        tv_load_more_text.setText(AppResources.getString(R.string.string_loading_more));
    }

    @Override
    public final void onLoadMoreComplete(View yourFooterView) {
        if (yourFooterView != null) {
            yourFooterView.setVisibility(View.GONE);
        }
    }

    // Looks up a child view by id, caching the result.
    public final View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View viewById = (View) viewCache.get(Integer.valueOf(id));
        if (viewById == null) {
            viewById = findViewById(id);
            viewCache.put(Integer.valueOf(id), viewById);
        }
        return viewById;
    }
}
