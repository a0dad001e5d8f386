package com.tencent.qqmusicrecognition.bussiness;

import android.view.View;

import com.tencent.blackkey.common.log.Logger;
import com.platform.router.annotation.Route;
import com.tencent.blackkey.frontend.frameworks.webview.BkWebView;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.base.BaseActivity;
import com.tencent.qqmusicrecognition.widget.TitleToolbar;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import i.t.a.e0;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import n.y2.a0;

import org.jetbrains.annotations.NotNull;

@Route(description = "H5浏览页面", launcher = "activity", url = "portal://qqmusicrecognition/web")
@Metadata(bv = {1, 0, 3}, d1 = {"\0\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\b\u0007\u0018\0 \u000b2\u00020\u0001:\u0001\u000bB\u0005\u00a2\u0006\u0002\u0010\u0002J\u0014\u0010\u0006\u001a\u0004\u0018\u00010\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0004H\u0002J\b\u0010\u0007\u001a\u00020\bH\u0016J\b\u0010\t\u001a\u00020\nH\u0016R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\f"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/WebViewActivity;", "Lcom/tencent/qqmusicrecognition/base/BaseActivity;", "()V", "pushTitle", "", "url", "fixUrl", "initView", "", "layoutResId", "", "Companion", "app_release"}, k = 1, mv = {1, 1, 15})
public final class WebViewActivity extends BaseActivity {
    @NotNull
    public static final String EXTRA_TITLE = "ARG_TITLE";
    @NotNull
    public static final String EXTRA_URL = "ARG_URL";
    public static final String HTTPS_PREFIX = "https://";
    public static final String HTTP_PREFIX = "http://";
    @NotNull
    public static final String TAG = "WebViewActivity";
    public static final Companion Companion = new Companion(null);
    public HashMap _$_findViewCache;
    public String title = "";
    public String url = "";

    public static final String getTitleOf(WebViewActivity activity) {
        return activity.title;
    }

    public static final void setTitleOf(WebViewActivity activity, String title) {
        activity.title = title;
    }

    @Override // com.tencent.qqmusicrecognition.base.BaseActivity
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    @Override // com.tencent.qqmusicrecognition.base.BaseActivity
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override // com.tencent.qqmusicrecognition.base.BaseActivity
    public int layoutResId() {
        return R.layout.activity_webview;
    }

    @Override // com.tencent.qqmusicrecognition.base.BaseActivity
    public void initView() {
        this.title = getIntent().getStringExtra(EXTRA_TITLE);
        this.url = getIntent().getStringExtra(EXTRA_URL);
        this.url = fixUrl(this.url);
        Logger.debug(TAG, "title: " + this.title + " url: " + this.url);
        TitleToolbar titleToolbar = (TitleToolbar) _$_findCachedViewById(R.id.toolbar_title);
        titleToolbar.setTitle(this.title);
        ((BkWebView) _$_findCachedViewById(R.id.t_webview)).loadUrl(this.url);
        Object as = ((BkWebView) _$_findCachedViewById(R.id.t_webview)).getTitleObservable().as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)));
        ((e0) as).a(new Consumer<String>() {
            @Override
            public final void accept(String str) {
                boolean isTitleEmpty;
                CharSequence charSequence = WebViewActivity.getTitleOf(WebViewActivity.this);
                if (charSequence == null || charSequence.length() == 0) {
                    isTitleEmpty = true;
                } else {
                    isTitleEmpty = false;
                }
                // Use the page title only when no title was passed in
                if (isTitleEmpty) {
                    TitleToolbar titleToolbar = (TitleToolbar) WebViewActivity.this._$_findCachedViewById(R.id.toolbar_title);
                    titleToolbar.setTitle(str);
                }
            }
        }, IgnoreErrorConsumer.INSTANCE);
    }

    private final String fixUrl(String str) {
        return (str == null || a0.d(str, HTTPS_PREFIX, false, 2, null) || a0.d(str, HTTP_PREFIX, false, 2, null)) ? str : "https://" + str;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
