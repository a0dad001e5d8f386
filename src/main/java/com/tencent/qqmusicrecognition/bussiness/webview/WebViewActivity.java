package com.tencent.qqmusicrecognition.bussiness.webview;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.AppBarLayout;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.portal.annotation.Route;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.base.view.BaseActivity;
import com.tencent.qqmusicrecognition.extensions.ViewUtils;
import com.tencent.qqmusicrecognition.view.dialog.DialogHelper;
import com.tencent.qqmusicrecognition.widget.TitleToolbar;

import kotlin.Metadata;
import kotlin.text.StringsKt;

@Route(url = "portal://qqmusicrecognition/web")
@Metadata(mv = {1, 4, 1}, d1 = {"\0J\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0005\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0003*\u0002\b\r\b\u0007\u0018\0 \u001f2\u00020\u00012\u00020\u0002:\u0001\u001fB\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010\u000f\u001a\u00020\u0010H\u0002J\u0014\u0010\u0011\u001a\u0004\u0018\u00010\u00052\b\u0010\u0006\u001a\u0004\u0018\u00010\u0005H\u0002J\b\u0010\u0012\u001a\u00020\u0010H\u0016J\b\u0010\u0013\u001a\u00020\u0010H\u0016J\u0012\u0010\u0014\u001a\u00020\u00102\b\u0010\n\u001a\u0004\u0018\u00010\u000bH\u0002J\b\u0010\u0015\u001a\u00020\u0016H\u0016J\b\u0010\u0017\u001a\u00020\u0010H\u0016J\u0012\u0010\u0018\u001a\u00020\u00102\b\u0010\u0019\u001a\u0004\u0018\u00010\u001aH\u0014J\b\u0010\u001b\u001a\u00020\u0010H\u0014J\u0010\u0010\u001c\u001a\u00020\u001d2\u0006\u0010\u0006\u001a\u00020\u0005H\u0002J\b\u0010\u001e\u001a\u00020\u0010H\u0003R\u0010\u0010\u0004\u001a\u0004\u0018\u00010\u0005X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0006\u001a\u0004\u0018\u00010\u0005X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0007\u001a\u00020\bX\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\tR\u0010\u0010\n\u001a\u0004\u0018\u00010\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\f\u001a\u00020\rX\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\u000e\u00a8\u0006 "}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/webview/WebViewActivity;", "Lcom/tencent/qqmusicrecognition/base/view/BaseActivity;", "Lcom/tencent/qqmusicrecognition/bussiness/webview/WebViewHost;", "()V", "pushTitle", "", "url", "webChromeClient", "com/tencent/qqmusicrecognition/bussiness/webview/WebViewActivity$webChromeClient$1", "Lcom/tencent/qqmusicrecognition/bussiness/webview/WebViewActivity$webChromeClient$1;", "webConfig", "Lcom/tencent/qqmusicrecognition/bussiness/webview/WebViewConfig;", "webViewClient", "com/tencent/qqmusicrecognition/bussiness/webview/WebViewActivity$webViewClient$1", "Lcom/tencent/qqmusicrecognition/bussiness/webview/WebViewActivity$webViewClient$1;", "destroyWebView", "", "fixUrl", "hideToolbar", "initView", "initViewsByConfig", "layoutResId", "", "onBackPressed", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "openQQMusic", "", "setWebSettings", "Companion", "app_release"})
public final class WebViewActivity extends BaseActivity implements WebViewHost {
    private static final String HTTPS_PREFIX = "https://";
    private static final String HTTP_PREFIX = "http://";
    private static final String QQMUSIC_SCHEME = "qqmusic://";
    private static final String TAG = "WebViewActivity";
    private static final String ARG_URL = "ARG_URL";
    private static final String ARG_TITLE = "ARG_TITLE";
    private static final String ARG_CONFIG = "ARG_CONFIG";
    public static final Companion Companion = new Companion();
    private String pushTitle = "";
    private WebViewConfig webConfig;
    private String url = "";
    private TangoJsObject jsObject;
    private final WebViewClient webViewClient = new WebViewClient() {
        // The bridge answers the page now shown only when it comes from the app's server
        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (jsObject != null) {
                TangoJsObject.setPageUrl(jsObject, url);
            }
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            try {
                if (request == null) {
                    return super.shouldOverrideUrlLoading(view, request);
                }
                Uri requestUrl = request.getUrl();
                if (requestUrl == null) {
                    return super.shouldOverrideUrlLoading(view, request);
                }
                String urlString = requestUrl.toString();
                if (urlString == null) {
                    return super.shouldOverrideUrlLoading(view, request);
                }
                // Offer the download dialog when no installed app handles the QQ Music link
                if (StringsKt.startsWith(urlString, QQMUSIC_SCHEME, false)) {
                    if (!openQQMusic(urlString)) {
                        DialogHelper dialogHelper = DialogHelper.INSTANCE;
                        AppCompatActivity activity = (AppCompatActivity) WebViewActivity.this;
                        dialogHelper.showMessageDialog(activity, Integer.valueOf(R.string.title_download_dialog), R.string.message_download_in_web);
                    }
                    return true;
                }
            } catch (Exception e) {
                return super.shouldOverrideUrlLoading(view, request);
            }
            return super.shouldOverrideUrlLoading(view, request);
        }
    };
    private final WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public final void onReceivedTitle(WebView view, String title) {
            CharSequence currentTitle = pushTitle;
            if (currentTitle == null || currentTitle.length() == 0) {
                TitleToolbar titleToolbar = (TitleToolbar) WebViewActivity.this.findViewById(R.id.toolbar_title);
                if (titleToolbar != null) {
                    titleToolbar.setTitle(title);
                }
            }
        }
    };

    @Override
    public final void onCreate(Bundle bundle) {
        Logger.Companion.d(TAG, "onCreate");
        super.onCreate(bundle);
    }

    @Override
    public final void initView() {
        this.pushTitle = getIntent().getStringExtra(ARG_TITLE);
        this.url = getIntent().getStringExtra(ARG_URL);
        this.webConfig = (WebViewConfig) getIntent().getParcelableExtra(ARG_CONFIG);
        String currentUrl = this.url;
        // Prefix urls that start with neither https:// nor http://
        this.url = currentUrl != null && !StringsKt.startsWith(currentUrl, HTTPS_PREFIX, false) && !StringsKt.startsWith(currentUrl, HTTP_PREFIX, false)
                ? HTTPS_PREFIX + currentUrl : currentUrl;
        Logger.Companion.d(TAG, "title: " + this.pushTitle + " url: " + this.url);
        TitleToolbar titleToolbar = (TitleToolbar) findViewById(R.id.toolbar_title);
        titleToolbar.setTitle(this.pushTitle);
        WebViewConfig webViewConfig = this.webConfig;
        if (webViewConfig != null) {
            AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
            ViewUtils.setVisible(appBarLayout, webViewConfig.toolbarVisible);
        }
        WebView webView = (WebView) findViewById(R.id.t_webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        WebView webView3 = (WebView) findViewById(R.id.t_webview);
        webView3.setWebViewClient(this.webViewClient);
        WebView webView4 = (WebView) findViewById(R.id.t_webview);
        webView4.setWebChromeClient(this.webChromeClient);
        String loadUrl = this.url;
        if (loadUrl != null) {
            CookieHelper.instance.setCookies(loadUrl);
            ((WebView) findViewById(R.id.t_webview)).loadUrl(loadUrl);
        }
        WebView hostWebView = (WebView) findViewById(R.id.t_webview);
        TangoJsObject jsObject = new TangoJsObject();
        this.jsObject = jsObject;
        TangoJsObject.setHostWebView(jsObject, hostWebView);
        hostWebView.addJavascriptInterface(jsObject, "tangoJavaScriptBridgeClient");
    }

    // Resolves the link only as a browsable intent, with explicit component and selector cleared
    private final boolean openQQMusic(String url) {
        try {
            PackageManager packageManager = getPackageManager();
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                startActivity(intent);
                return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        WebView webView = (WebView) findViewById(R.id.t_webview);
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        webView.removeAllViews();
        webView.destroy();
        Logger.Companion.d(TAG, "onDestroy");
    }

    @Override
    public final void onBackPressed() {
        WebView webView = (WebView) findViewById(R.id.t_webview);
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void hideToolbar() {
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        if (appBarLayout != null) {
            appBarLayout.post(new Runnable() {
                @Override
                public final void run() {
                    AppBarLayout layout = (AppBarLayout) WebViewActivity.this.findViewById(R.id.app_bar);
                    if (layout != null) {
                        ViewUtils.setVisible(layout, false);
                    }
                }
            });
        }
    }

    @Override
    public final int layoutResId() {
        return R.layout.activity_webview;
    }

    @Metadata(mv = {1, 4, 1}, d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0007\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/webview/WebViewActivity$Companion;", "", "()V", "ARG_CONFIG", "", "ARG_TITLE", "ARG_URL", "HTTPS_PREFIX", "HTTP_PREFIX", "QQMUSIC_SCHEME", "TAG", "app_release"})
    public static final class Companion {
        private Companion() {
        }
    }
}
