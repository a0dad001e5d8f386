package com.tencent.blackkey.frontend.frameworks.webview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import c.a.a.b.a_2;

import c.a.b.CompositeDisposable;

import c.a.d.Consumer;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.frontend.text.ViewActivityKt;

import e.g.b.k;
import e.n_2;

@n_2(ahP = {1, 1, 16}, ahQ = "\0H\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0011\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\b\u0010\u0010\u001a\u00020\u0011H\u0016J\u0006\u0010\u0012\u001a\u00020\u0011J\u0010\u0010\u0013\u001a\u00020\u00112\u0006\u0010\u0014\u001a\u00020\rH\u0002J2\u0010\u0015\u001a\u00020\u00162\b\u0010\u0017\u001a\u0004\u0018\u00010\u00032\u0014\u0010\u0018\u001a\u0010\u0012\n\u0012\b\u0012\u0004\u0012\u00020\r0\u000f\u0018\u00010\f2\b\u0010\u0019\u001a\u0004\u0018\u00010\u001aH\u0016J,\u0010\u001b\u001a\u00020\u00112\u000e\u0010\u001c\u001a\n\u0012\u0004\u0012\u00020\r\u0018\u00010\f2\b\u0010\u001d\u001a\u0004\u0018\u00010\u00062\b\u0010\u001e\u001a\u0004\u0018\u00010\u0006H\u0016R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082D\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\nR\u0016\u0010\u000b\u001a\n\u0012\u0004\u0012\u00020\r\u0018\u00010\fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001c\u0010\u000e\u001a\u0010\u0012\n\u0012\b\u0012\u0004\u0012\u00020\r0\u000f\u0018\u00010\fX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001f", ahR = {"Lcom/tencent/blackkey/frontend/frameworks/webview/SysPickImageCallbacks;", "Lcom/tencent/blackkey/frontend/frameworks/webview/WebViewCallbacks;", "host", "Landroid/webkit/WebView;", "(Landroid/webkit/WebView;)V", "TAG", "", "disposed", "Lio/reactivex/disposables/CompositeDisposable;", "getHost", "()Landroid/webkit/WebView;", "mFileChooserCallbackUri", "Landroid/webkit/ValueCallback;", "Landroid/net/Uri;", "mFileChooserCallbackUriList", "", "clear", "", "handle", "onReceiveValue", "uri", "onShowFileChooser", "", "view", "valueCallback", "fileChooserParams", "Landroid/webkit/WebChromeClient$FileChooserParams;", "openFileChooser", "uploadMsg", "acceptType", "capture", "webview_release"})
public final class SysPickImageCallbacks extends WebViewCallbacks {
    private ValueCallback<Uri> uriCallback;
    private ValueCallback<Uri[]> uriListCallback;
    private final WebView host;
    final String TAG;
    private CompositeDisposable disposed;

    public SysPickImageCallbacks(WebView host) {
        super(host);
        k.i(host, "host");

        this.host = host;
        this.TAG = "SysPickImageCallbacks";
        this.disposed = new CompositeDisposable();
    }

    @Override
    public final boolean onShowFileChooser(ValueCallback<Uri[]> valueCallback) {
        Logger.Companion.i(TAG, "[onShowFileChooser] valueCallback: ".concat(String.valueOf(valueCallback)));
        uriListCallback = valueCallback;
        if (!disposed.isDisposed()) {
            disposed.dispose();
            disposed = new CompositeDisposable();
        }
        this.disposed.c(new SysPickImagePlugin().pickImage(ViewActivityKt.getActivity(host)).e(a_2.aha()).a((Consumer<? super Uri>) new SysPickImageSuccessConsumer(this), (Consumer<? super Throwable>) new SysPickImageErrorConsumer(this)));
        return true;
    }

    @Override
    public final void clear() {
        CompositeDisposable compositeDisposable = disposed;
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

    public final void deliverUri(Uri uri) {
        if (uriCallback != null) {
            ValueCallback<Uri> valueCallback = uriCallback;
            if (valueCallback == null) {
                k.aiq();
            }
            valueCallback.onReceiveValue(uri);
        }
        if (uriListCallback != null) {
            ValueCallback<Uri[]> valueCallback2 = uriListCallback;
            if (valueCallback2 == null) {
                k.aiq();
            }
            valueCallback2.onReceiveValue(new Uri[]{uri});
        }
    }
}
