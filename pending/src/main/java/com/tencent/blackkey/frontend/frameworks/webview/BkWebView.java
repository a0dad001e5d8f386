package com.tencent.blackkey.frontend.frameworks.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.blackkey.backend.frameworks.jsbridge.DefaultPluginRuntime;
import com.tencent.blackkey.backend.frameworks.jsbridge.WebViewLoader;
import com.tencent.blackkey.backend.frameworks.jsbridge.WebViewPluginBridge;
import com.tencent.blackkey.backend.frameworks.jsbridge.WebViewPluginEngine;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

@Metadata(mv = {1, 1, 16}, d1 = "\0n\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\f\b\u0016\u0018\u00002\u00020\u00012\u00020\u0002:\u0003./0B/\b\u0007\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\n\b\u0002\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u0012\b\b\u0002\u0010\u0007\u001a\u00020\b\u0012\b\b\u0002\u0010\t\u001a\u00020\b\u00a2\u0006\u0002\u0010\nJ\u0006\u0010 \u001a\u00020!J\u0006\u0010\"\u001a\u00020!J\u000e\u0010#\u001a\b\u0012\u0004\u0012\u00020%0$H\u0002J\u001a\u0010&\u001a\u00020!2\b\u0010\u0005\u001a\u0004\u0018\u00010\u00062\u0006\u0010'\u001a\u00020\bH\u0002J\b\u0010(\u001a\u00020!H\u0002J\b\u0010)\u001a\u00020!H\u0002J\u001a\u0010*\u001a\u00020!2\b\u0010\u0005\u001a\u0004\u0018\u00010\u00062\u0006\u0010'\u001a\u00020\bH\u0002J\b\u0010+\u001a\u00020!H\u0014J\b\u0010,\u001a\u00020!H\u0014J\b\u0010-\u001a\u00020!H\u0002R\u000e\u0010\u000b\u001a\u00020\fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u000eX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u0010X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0011\u001a\u00020\u0012X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0013\u001a\u00020\u0014X\u0082.\u00a2\u0006\u0002\n\0R\u0017\u0010\u0015\u001a\b\u0012\u0004\u0012\u00020\u00170\u00168F\u00a2\u0006\u0006\u001a\u0004\b\u0018\u0010\u0019R\u0014\u0010\u001a\u001a\b\u0012\u0004\u0012\u00020\u00170\u001bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0017\u0010\u001c\u001a\b\u0012\u0004\u0012\u00020\u001d0\u00168F\u00a2\u0006\u0006\u001a\u0004\b\u001e\u0010\u0019R\u0014\u0010\u001f\u001a\b\u0012\u0004\u0012\u00020\u001d0\u001bX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u00061", d2 = {"Lcom/tencent/blackkey/frontend/frameworks/webview/BkWebView;",
        "Landroid/webkit/WebView;", "Lcom/tencent/blackkey/backend/frameworks/jsbridge/IWebView;", "context",
        "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyleAttr", "", "defStyleRes",
        "(Landroid/content/Context;Landroid/util/AttributeSet;II)V", "activity",
        "Landroidx/appcompat/app/AppCompatActivity;", "mCallback",
        "Lcom/tencent/blackkey/frontend/frameworks/webview/WebViewCallbacksPack;", "mIsAutoInit", "", "mPluginEngine",
        "Lcom/tencent/blackkey/backend/frameworks/jsbridge/WebViewPluginEngine;", "mRuntime",
        "Lcom/tencent/blackkey/backend/frameworks/jsbridge/DefaultPluginRuntime;", "sourceEvent",
        "Lio/reactivex/Observable;", "Lcom/tencent/blackkey/frontend/frameworks/webview/BkWebView$LoadFinishedEvent;",
        "getSourceEvent", "()Lio/reactivex/Observable;", "subject", "Lio/reactivex/subjects/Subject;", "title", "",
        "getTitle", "titleSubject", "attachPlugin", "", "destroyPlugin", "getCallbacks", "",
        "Lcom/tencent/blackkey/frontend/frameworks/webview/WebViewCallbacks;", "init", "defStyle", "initPlugin", "link",
        "loadAttrs", "onAttachedToWindow", "onDetachedFromWindow", "setBackgroundTransparent", "LoadFinishedEvent",
        "LoadStateCallback", "WebViewDocumentCallback", "webview_release"})
public class BkWebView extends WebView implements WebViewLoader {
    private DefaultPluginRuntime runtime;
    private WebViewPluginEngine pluginEngine;
    private WebViewCallbacksDispatcher callbackPack;
    private AppCompatActivity activity;
    private boolean autoInit;
    private Subject<String> titleSubject = PublishSubject.create();
    private Subject<LoadFinishedEvent> subject = PublishSubject.create();

    public final Observable<String> getTitleObservable() {
        return this.titleSubject;
    }

    public final Observable<LoadFinishedEvent> getSourceEvent() {
        return this.subject;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.autoInit) {
            this.runtime = new DefaultPluginRuntime(this, null, this.activity);
            Context context = getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            DefaultPluginRuntime defaultPluginRuntime = this.runtime;
            if (defaultPluginRuntime == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mRuntime");
            }
            this.pluginEngine = new WebViewPluginEngine(context, defaultPluginRuntime);
            WebViewCallbacksDispatcher dispatcher = new WebViewCallbacksDispatcher();
            dispatcher.addCallbacks(getCallbacks());
            WebViewCallbacksDispatcher appliedDispatcher = dispatcher.applyTo(this);
            Intrinsics.checkExpressionValueIsNotNull(appliedDispatcher, "WebViewCallbacksPack().a\u2026)\n        }.applyTo(this)");
            this.callbackPack = appliedDispatcher;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.autoInit) {
            WebViewPluginEngine webViewPluginEngine = this.pluginEngine;
            if (webViewPluginEngine == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPluginEngine");
            }
            webViewPluginEngine.onDestroy();
            WebViewCallbacksDispatcher webViewCallbacksDispatcher = this.callbackPack;
            if (webViewCallbacksDispatcher == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mCallback");
            }
            webViewCallbacksDispatcher.clear();
        }
    }

    private final List<WebViewCallbacks> getCallbacks() {
        WebView view = this;
        WebViewPluginEngine webViewPluginEngine = this.pluginEngine;
        if (webViewPluginEngine == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPluginEngine");
        }
        return CollectionsKt.listOf(new SslErrorCallbacks(view), new SysPickImageCallbacks(view), new WebViewPluginBridge(view, webViewPluginEngine), new WebViewDocumentCallback(view), new LoadStateCallback(view));
    }

    public BkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Metadata(mv = {1, 1, 16}, d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\u0086\u0004\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u001a\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u00032\b\u0010\b\u001a\u0004\u0018\u00010\tH\u0016\u00a8\u0006\n", d2 = {"Lcom/tencent/blackkey/frontend/frameworks/webview/BkWebView$LoadStateCallback;",
            "Lcom/tencent/blackkey/frontend/frameworks/webview/WebViewCallbacks;", "host", "Landroid/webkit/WebView;",
            "(Lcom/tencent/blackkey/frontend/frameworks/webview/BkWebView;Landroid/webkit/WebView;)V", "onPageFinished",
            "", "view", "url", "", "webview_release"})
    public final class LoadStateCallback extends WebViewCallbacks {
        @Override
        public final void onPageFinished(WebView webView, String str) {
            Intrinsics.checkParameterIsNotNull(webView, "view");
            BkWebView.this.subject.onNext(new LoadFinishedEvent());
        }

        public LoadStateCallback(WebView webView) {
            super(webView);
        }
    }

    @Metadata(mv = {1, 1, 16}, d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003", d2 = {"Lcom/tencent/blackkey/frontend/frameworks/webview/BkWebView$LoadFinishedEvent;",
            "", "()V", "webview_release"})
    public static final class LoadFinishedEvent {
    }

    @Metadata(mv = {1, 1, 16}, d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\u0086\u0004\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u001a\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u00032\b\u0010\b\u001a\u0004\u0018\u00010\tH\u0016\u00a8\u0006\n", d2 = {"Lcom/tencent/blackkey/frontend/frameworks/webview/BkWebView$WebViewDocumentCallback;",
            "Lcom/tencent/blackkey/frontend/frameworks/webview/WebViewCallbacks;", "host", "Landroid/webkit/WebView;",
            "(Lcom/tencent/blackkey/frontend/frameworks/webview/BkWebView;Landroid/webkit/WebView;)V",
            "onReceivedTitle", "", "view", "title", "", "webview_release"})
    public final class WebViewDocumentCallback extends WebViewCallbacks {
        @Override
        public final void onReceivedTitle(WebView webView, String str) {
            Intrinsics.checkParameterIsNotNull(webView, "view");
            super.onReceivedTitle(webView, str);
            BkWebView.this.titleSubject.onNext(str != null ? str : "");
        }

        public WebViewDocumentCallback(WebView webView) {
            super(webView);
        }
    }
}
