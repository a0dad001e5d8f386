package com.tencent.qqmusicrecognition.bussiness.webview;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.media.cyclone.Cyclone;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusicrecognition.bussiness.webview.handler.CloseWebActivity;
import com.tencent.qqmusicrecognition.bussiness.webview.handler.GetClientVersion;
import com.tencent.qqmusicrecognition.bussiness.webview.handler.H5Handler;
import com.tencent.qqmusicrecognition.bussiness.webview.handler.H5OpenPage;
import com.tencent.qqmusicrecognition.bussiness.webview.handler.H5Response;
import com.tencent.qqmusicrecognition.bussiness.webview.handler.H5ResponseKt;
import com.tencent.qqmusicrecognition.bussiness.webview.handler.H5ShareHandler;
import com.tencent.qqmusicrecognition.bussiness.webview.handler.HideWebActivityTitle;
import com.tencent.qqmusicrecognition.extensions.ActivityExtKt;
import com.tencent.qqmusicrecognition.modular.MusicApplication;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;

import java.lang.ref.WeakReference;
import java.util.List;

@Metadata(mv = {1, 4, 1}, d1 = {"\0&\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\0 \u000f2\u00020\u0001:\u0001\u000fB\u0005\u00a2\u0006\u0002\u0010\u0002J,\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\u00072\u0006\u0010\t\u001a\u00020\u00072\b\u0010\n\u001a\u0004\u0018\u00010\u00072\b\u0010\u000b\u001a\u0004\u0018\u00010\u0007H\u0007J\u0010\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u0005H\u0002R\u0016\u0010\u0003\u001a\n\u0012\u0004\u0012\u00020\u0005\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0010"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/webview/TangoJsObject;", "", "()V", "hostWebView", "Ljava/lang/ref/WeakReference;", "Landroid/webkit/WebView;", "invoke", "", "module", "method", "param", "callbackId", "setHostWebView", "", "webView", "Companion", "app_release"})
public final class TangoJsObject {
    private static final String TAG = "TangoJsObject";
    public static final Companion Companion = new Companion();
    private static final List<H5Handler> h5RequestHandlerList = CollectionsKt.listOf(new H5Handler[]{new H5ShareHandler(), new CloseWebActivity(), new GetClientVersion(), new H5OpenPage(), new HideWebActivityTitle()});
    private WeakReference<WebView> hostWebView;
    // The page the web view shows, set on the main thread: only pages of the app's server reach the handlers
    private volatile String pageUrl;

    @JavascriptInterface
    public final String invoke(String module, String method, String param, String callbackId) {
        if (!isAppPage(this.pageUrl)) {
            return H5ResponseKt.toJson(H5Response.Companion.fail("page not allowed: " + this.pageUrl));
        }
        ContextWrapper topActivity = ActivityExtKt.topActivity();
        if (topActivity == null) {
            topActivity = MusicApplication.Companion.get();
        }
        Context context = topActivity;
        WeakReference<WebView> weakReference = this.hostWebView;
        if (weakReference != null) {
            WebView webView = weakReference.get();
            if (webView != null) {
                for (H5Handler h5Handler : h5RequestHandlerList) {
                    if (h5Handler.canHandle(module, method)) {
                        String handle = h5Handler.handle(webView, context, param, callbackId);
                        Logger.Companion.d(TAG, "handle h5 request, module=" + module + ", method=" + method + ", ret=" + handle);
                        return handle;
                    }
                }
                Logger.Companion.e(TAG, "native can not handle: module=" + module + ", method=" + method);
                return H5ResponseKt.toJson(H5Response.Companion.fail("native can not handle: ns=" + module + ", method=" + method));
            }
        }
        return H5ResponseKt.toJson(H5Response.Companion.fail("webView is dead"));
    }

    public static final void setHostWebView(TangoJsObject jsObject, WebView webView) {
        jsObject.hostWebView = new WeakReference<>(webView);
        jsObject.pageUrl = webView.getUrl();
    }

    public static final void setPageUrl(TangoJsObject jsObject, String url) {
        jsObject.pageUrl = url;
    }

    // The same scheme, host and port as the server the app is configured with
    private static boolean isAppPage(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri server = Uri.parse(Cyclone.config.server);
        return server.getScheme().equalsIgnoreCase(page.getScheme()) && server.getHost().equalsIgnoreCase(page.getHost()) && server.getPort() == page.getPort();
    }

    @Metadata(mv = {1, 4, 1}, d1 = {"\0(\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000bR\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u0014\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00070\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\f"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/webview/TangoJsObject$Companion;", "", "()V", "TAG", "", "h5RequestHandlerList", "", "Lcom/tencent/qqmusicrecognition/bussiness/webview/handler/H5Handler;", "jsInject", "", "webView", "Landroid/webkit/WebView;", "app_release"})
    public static final class Companion {
        private Companion() {
        }
    }
}
