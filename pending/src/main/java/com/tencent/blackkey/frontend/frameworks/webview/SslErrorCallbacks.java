package com.tencent.blackkey.frontend.frameworks.webview;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.tencent.blackkey.backend.frameworks.jsbridge.PluginListConfig;
import com.tencent.blackkey.common.frameworks.runtime.ContextUtilKt;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 1, 16}, d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J \u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\u00032\u0006\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u0010H\u0016R\u0012\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0004\n\u0002\u0010\u0007R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\t\u00a8\u0006\u0011", d2 = {"Lcom/tencent/blackkey/frontend/frameworks/webview/SSLErrorHandleCallbacks;",
        "Lcom/tencent/blackkey/frontend/frameworks/webview/WebViewCallbacks;", "host", "Landroid/webkit/WebView;",
        "(Landroid/webkit/WebView;)V", "hasUserAllowedProceed", "", "Ljava/lang/Boolean;", "getHost",
        "()Landroid/webkit/WebView;", "onReceivedSslError", "", "webView", "sslErrorHandler",
        "Landroid/webkit/SslErrorHandler;", "sslError", "Landroid/net/http/SslError;", "webview_release"})
public final class SslErrorCallbacks extends WebViewCallbacks {
    volatile Boolean hasUserAllowedProceed;
    private volatile String decidedErrorKey;
    private final WebView host;

    @Override
    public final void onReceivedSslError(WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
        Intrinsics.checkParameterIsNotNull(webView, "webView");
        Intrinsics.checkParameterIsNotNull(sslErrorHandler, "sslErrorHandler");
        Intrinsics.checkParameterIsNotNull(sslError, "sslError");
        final String errorKey = errorKey(sslError);
        Boolean bool = errorKey.equals(this.decidedErrorKey) ? this.hasUserAllowedProceed : null;
        if (bool != null) {
            if (bool.booleanValue()) {
                sslErrorHandler.proceed();
            } else if (!bool.booleanValue()) {
                sslErrorHandler.cancel();
            }
        } else {
            Context context = webView.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "webView.context");
            // Ask once per host and certificate; the answer is remembered for later SSL errors on them.
            ContextUtilKt.modularContext(context).getConfig(PluginListConfig.class).handleSslError(sslError, (Function1<Boolean, Unit>) allowed -> {
                hasUserAllowedProceed = allowed;
                decidedErrorKey = errorKey;
                if (allowed) {
                    sslErrorHandler.proceed();
                } else {
                    sslErrorHandler.cancel();
                }
                return Unit.INSTANCE;
            });
        }
    }

    public SslErrorCallbacks(WebView webView) {
        super(webView);
        this.host = webView;
    }

    private static String errorKey(SslError sslError) {
        String url = sslError.getUrl();
        String errorHost = url != null ? Uri.parse(url).getHost() : null;
        SslCertificate certificate = sslError.getCertificate();
        return errorHost + "\n" + (certificate != null ? certificate.toString() : "");
    }
}
