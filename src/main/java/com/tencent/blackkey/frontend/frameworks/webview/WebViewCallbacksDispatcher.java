/*
 * Fans WebView events out to an ordered list of WebViewCallbacks by installing its own
 * WebViewClient and WebChromeClient on a WebView. attachTo installs both clients and addCallbacks
 * appends hooks. Because the clients read mCallbacks at each event, hooks added after attaching
 * are still reached. URL loading, console messages, JS prompts and file choosers are decision
 * hooks: they stop at the first callbacks that returns true and otherwise fall back to the
 * platform default. Page start, page finish, titles and errors are notifications that reach every
 * callbacks in list order. clear passes a release signal to each callbacks.
 */
package com.tencent.blackkey.frontend.frameworks.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class WebViewCallbacksDispatcher {
    /**
     * List order is dispatch order: earlier entries see each event first and, for the boolean
     * hooks, can keep later ones from seeing it. The clients walk it with ArrayList's fail-fast
     * iterator, so adding entries from inside a callback throws ConcurrentModificationException.
     */
    ArrayList<WebViewCallbacks> mCallbacks = new ArrayList();
    private WeakReference<WebView> viewRef;
    /**
     * Chrome-side events. Console messages, JS prompts and file choosers are decision hooks, and
     * titles are a notification.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // First true wins. With callbacks [A, B], if A returns true then B is never asked and
            // the default handling is skipped. If both return false, the default WebChromeClient
            // decides.
            Iterator it = mCallbacks.iterator();
            while (it.hasNext()) {
                if (((WebViewCallbacks) it.next()).onConsoleMessage(consoleMessage)) {
                    return true;
                }
            }
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            Iterator it = mCallbacks.iterator();
            while (it.hasNext()) {
                WebViewCallbacks webViewCallbacks = (WebViewCallbacks) it.next();
            }
        }

        @Override
        public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
            Iterator it = mCallbacks.iterator();
            while (it.hasNext()) {
                WebViewCallbacks webViewCallbacks = (WebViewCallbacks) it.next();
            }
            return super.onJsAlert(webView, url, message, jsResult);
        }

        @Override
        public final void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            Iterator it = mCallbacks.iterator();
            while (it.hasNext()) {
                WebViewCallbacks webViewCallbacks = (WebViewCallbacks) it.next();
            }
        }

        @Override
        public final void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            Iterator it = mCallbacks.iterator();
            // The default runs first, then every callbacks in order, and no entry can stop later
            // ones from seeing the title.
            while (it.hasNext()) {
                ((WebViewCallbacks) it.next()).onReceivedTitle(webView, title);
            }
        }

        @Override
        public final View getVideoLoadingProgressView() {
            Iterator it = mCallbacks.iterator();
            while (it.hasNext()) {
                WebViewCallbacks webViewCallbacks = (WebViewCallbacks) it.next();
            }
            return super.getVideoLoadingProgressView();
        }

        // Callbacks receive only the default value and the result, not the URL or message.
        // A callbacks object that returns true owns jsPromptResult and must confirm or cancel it.
        @Override
        public final boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
            Iterator it = mCallbacks.iterator();
            while (it.hasNext()) {
                if (((WebViewCallbacks) it.next()).onJsPrompt(defaultValue, jsPromptResult)) {
                    return true;
                }
            }
            return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
        }

        @Override
        public final void onShowCustomView(View view, int requestedOrientation, CustomViewCallback customViewCallback) {
            super.onShowCustomView(view, requestedOrientation, customViewCallback);
            Iterator it = mCallbacks.iterator();
            while (it.hasNext()) {
                WebViewCallbacks webViewCallbacks = (WebViewCallbacks) it.next();
            }
        }

        @Override
        public final void onShowCustomView(View view, CustomViewCallback customViewCallback) {
            super.onShowCustomView(view, customViewCallback);
            Iterator it = mCallbacks.iterator();
            while (it.hasNext()) {
                WebViewCallbacks webViewCallbacks = (WebViewCallbacks) it.next();
            }
        }

        @Override
        public final void onHideCustomView() {
            super.onHideCustomView();
            Iterator it = mCallbacks.iterator();
            while (it.hasNext()) {
                WebViewCallbacks webViewCallbacks = (WebViewCallbacks) it.next();
            }
        }

        @Override
        public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            // A callbacks that returns true owns valueCallback and must call onReceiveValue
            // exactly once, even when nothing was picked, or the page's chooser never completes.
            // Returning true also keeps later callbacks and the default from handling the same
            // chooser.
            Iterator it = mCallbacks.iterator();
            while (it.hasNext()) {
                if (((WebViewCallbacks) it.next()).onShowFileChooser(valueCallback)) {
                    return true;
                }
            }
            return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
        }
    };
    /**
     * Page-side events. shouldOverrideUrlLoading is the only decision hook here, and the forwarded
     * rest are notifications.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public final void onLoadResource(WebView webView, String url) {
            super.onLoadResource(webView, url);
            Iterator it = mCallbacks.iterator();
            while (it.hasNext()) {
                WebViewCallbacks webViewCallbacks = (WebViewCallbacks) it.next();
            }
        }

        // The first callbacks that returns true takes over the load of url. Otherwise the default
        // WebViewClient decides.
        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Iterator it = mCallbacks.iterator();
            while (it.hasNext()) {
                if (((WebViewCallbacks) it.next()).shouldOverrideUrlLoading(url)) {
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            Iterator it = mCallbacks.iterator();
            // Every callbacks is told, in list order, after the default. The favicon bitmap is not
            // forwarded.
            while (it.hasNext()) {
                ((WebViewCallbacks) it.next()).onPageStarted(webView, url);
            }
        }

        @Override
        public final void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            Iterator it = mCallbacks.iterator();
            // Not short-circuited, so a callbacks that reacts to the finished page cannot keep
            // later entries from reacting too.
            while (it.hasNext()) {
                ((WebViewCallbacks) it.next()).onPageFinished(webView, url);
            }
        }

        @Override
        public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            Iterator it = mCallbacks.iterator();
            while (it.hasNext()) {
                WebViewCallbacks webViewCallbacks = (WebViewCallbacks) it.next();
            }
        }

        // Only the error code and the failing URL are forwarded. The description is
        // dropped.
        @Override
        public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            Iterator it = mCallbacks.iterator();
            while (it.hasNext()) {
                ((WebViewCallbacks) it.next()).onReceivedError(errorCode, failingUrl);
            }
        }

        @Override
        public final void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            Iterator it = mCallbacks.iterator();
            while (it.hasNext()) {
                WebViewCallbacks webViewCallbacks = (WebViewCallbacks) it.next();
            }
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            Iterator it = mCallbacks.iterator();
            while (it.hasNext()) {
                WebViewCallbacks webViewCallbacks = (WebViewCallbacks) it.next();
            }
            return super.shouldInterceptRequest(webView, url);
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            Iterator it = mCallbacks.iterator();
            while (it.hasNext()) {
                WebViewCallbacks webViewCallbacks = (WebViewCallbacks) it.next();
            }
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }

        @Override
        public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // super is not called, so the default WebViewClient handling of the error does not run
            // here. Each callbacks receives the same sslErrorHandler, and the choice to proceed or
            // cancel rests with them.
            Iterator it = mCallbacks.iterator();
            while (it.hasNext()) {
                ((WebViewCallbacks) it.next()).onReceivedSslError(webView, sslErrorHandler, sslError);
            }
        }

        @Override
        public final void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
            Iterator it = mCallbacks.iterator();
            while (it.hasNext()) {
                WebViewCallbacks webViewCallbacks = (WebViewCallbacks) it.next();
            }
            super.doUpdateVisitedHistory(webView, url, isReload);
        }
    };

    /**
     * Appends after any existing entries in the given order. Duplicates are kept, so a callbacks
     * added twice is notified twice. Returns this so the call chains with attachTo.
     */
    public final WebViewCallbacksDispatcher addCallbacks(List<WebViewCallbacks> list) {
        this.mCallbacks.addAll(list);
        return this;
    }

    public final void clear() {
        // Each callbacks releases its own resources, but it stays in the list and keeps receiving
        // later events.
        for (WebViewCallbacks clear : mCallbacks) {
            clear.clear();
        }
    }

    /**
     * Replaces whatever WebViewClient and WebChromeClient the view had. The same two client
     * instances are installed on every view passed here, so several WebViews attached to one
     * dispatcher share one callbacks list.
     */
    public final WebViewCallbacksDispatcher attachTo(WebView webView) {
        this.viewRef = new WeakReference(webView);
        webView.setWebViewClient(this.webViewClient);
        webView.setWebChromeClient(this.webChromeClient);
        return this;
    }
}
