package com.tencent.qqmusicrecognition.bussiness.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.utils.ResourceUtils;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = "\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u00012\u00020\u0002B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\b\u0010\u0006\u001a\u00020\u0007H\u0002J\u0012\u0010\b\u001a\u00020\u00072\b\u0010\t\u001a\u0004\u0018\u00010\nH\u0016J\u0012\u0010\u000b\u001a\u00020\u00072\b\u0010\t\u001a\u0004\u0018\u00010\nH\u0016J\u001a\u0010\f\u001a\u00020\u00072\b\u0010\t\u001a\u0004\u0018\u00010\n2\u0006\u0010\r\u001a\u00020\u000eH\u0016J\u0018\u0010\u000f\u001a\u00020\u00072\u0010\b\u0002\u0010\u0010\u001a\n\u0012\u0004\u0012\u00020\u0007\u0018\u00010\u0011\u00a8\u0006\u0012", d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/search/CustomLoadMoreView;", "Landroid/widget/LinearLayout;", "Lcom/jcodecraeer/xrecyclerview/CustomFooterViewCallBack;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "enterLoading", "", "onLoadMoreComplete", "yourFooterView", "Landroid/view/View;", "onLoadingMore", "onSetNoMore", "noMore", "", "showError", "listener", "Lkotlin/Function0;", "app_release"}, k = 1, mv = {1, 1, 15})
public final class CustomLoadMoreView extends LinearLayout implements CustomFooterViewCallBack
{
    public HashMap _$_findViewCache;

    public void _$_clearFindViewByIdCache()
    {
        HashMap cache = this._$_findViewCache;

        if (cache != null)
        {
            cache.clear();
        }
    }

    public View _$_findCachedViewById(int id)
    {
        if (this._$_findViewCache == null)
        {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));

        if (view == null)
        {
            view = this.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    private final void showLoading()
    {
        this.setVisibility(0);
        ProgressBar loadingBar = (ProgressBar) this._$_findCachedViewById(R.id.pb_load_more_loading);
        loadingBar.setVisibility(0);
        TextView loadingText = (TextView) this._$_findCachedViewById(R.id.tv_load_more_text);
        loadingText.setText(ResourceUtils.getString(R.string.string_loading_more));
    }

    @Override
    public void onSetNoMore(@Nullable View yourFooterView, boolean isNoMore)
    {
        if (isNoMore)
        {
            ProgressBar loadingBar = (ProgressBar) this._$_findCachedViewById(R.id.pb_load_more_loading);
            loadingBar.setVisibility(8);
            TextView loadingText = (TextView) this._$_findCachedViewById(R.id.tv_load_more_text);
            loadingText.setText(ResourceUtils.getString(R.string.string_load_more_empty));
        }
    }

    @Override
    public void onLoadingMore(@Nullable View yourFooterView)
    {
        if (yourFooterView != null)
        {
            this.showLoading();
        }
    }

    @Override
    public void onLoadMoreComplete(@Nullable View yourFooterView)
    {
        if (yourFooterView != null)
        {
            yourFooterView.setVisibility(8);
        }
    }

    public static void showError$default(CustomLoadMoreView view, Function0 listener, int mask, Object marker)
    {
        if ((mask & 1) != 0)
        {
            listener = null;
        }

        view.showError(listener);
    }

    public final void showError(@Nullable final Function0<Unit> listener)
    {
        this.setVisibility(0);
        ProgressBar loadingBar = (ProgressBar) this._$_findCachedViewById(R.id.pb_load_more_loading);
        loadingBar.setVisibility(8);
        TextView loadingText = (TextView) this._$_findCachedViewById(R.id.tv_load_more_text);
        loadingText.setText(ResourceUtils.getString(R.string.string_load_more_error));
        this.setOnClickListener(new OnClickListener()
        {
            @Override
            public final void onClick(View it)
            {
                CustomLoadMoreView.this.showLoading();
                Function0<Unit> callback = listener;

                if (callback != null)
                {
                    callback.invoke();
                }
            }
        });
    }

    public CustomLoadMoreView(@NotNull Context context)
    {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        this.addView(inflater.inflate(R.layout.layout_footer_load_more, this, false), -1, -1);
        this.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
    }
}
