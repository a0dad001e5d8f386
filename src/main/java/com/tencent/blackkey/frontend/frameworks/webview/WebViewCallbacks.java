/*
 * Base class for hooks that a dispatcher forwards WebView events to. Every hook does nothing by
 * default, and the boolean hooks return false, so the dispatcher moves on to the next callbacks or
 * to the platform default.
 */
package com.tencent.blackkey.frontend.frameworks.webview;

import android.net.Uri;
import android.net.http.SslError;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

public abstract class WebViewCallbacks {
    private WeakReference<WebView> viewRef;

    public WebViewCallbacks(WebView webView) {
        // Held weakly, so a callbacks object does not keep its WebView reachable.
        this.viewRef = new WeakReference(webView);
    }

    public void clear() {
    }

    public void onPageFinished(WebView webView, String url) {
    }

    public void onPageStarted(WebView webView, String url) {
    }

    public void onReceivedError(int errorCode, String failingUrl) {
    }

    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
    }

    public void onReceivedTitle(WebView webView, String title) {
    }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }

    public boolean onJsPrompt(String defaultValue, JsPromptResult jsPromptResult) {
        return false;
    }

    /**
     * Returning true claims the chooser, and the callbacks must then deliver a result to
     * valueCallback.
     */
    public boolean onShowFileChooser(ValueCallback<Uri[]> valueCallback) {
        return false;
    }

    public boolean shouldOverrideUrlLoading(String url) {
        return false;
    }
}
