/*
 * Shows a web page whose address arrives in the "url" intent extra inside a WebView, keeping every
 * link inside that same view. Before loading, checkNetworkStatus swaps between the WebView and a
 * tappable error layout that retries the load. File inputs on the page are bridged through
 * mUploadMessage: the chrome client stores the page's callback and opens a chooser, and
 * onActivityResult answers it. When permission is needed, onRequestPermissionsResult reports to
 * mListener, which opens the chooser or answers the page with null. The back key and back button
 * walk page history before closing, and onDestroy empties and destroys the WebView.
 */
package com.tencent.aisee.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.tencent.aisee.R;
import com.tencent.aisee.proguard.AppSettingsOpener;
import com.tencent.aisee.proguard.FileChooser;
import com.tencent.aisee.proguard.ImageSourceChecker;
import com.tencent.aisee.proguard.NetworkUtils;
import com.tencent.aisee.proguard.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的网页展示。需要从外边传递url过来
 */
public class WebViewBrowser extends BaseAbstractActivity {
    /**
     * Set in onPageStarted and cleared in onPageFinished by the WebViewClient.
     */
    protected boolean isLoading;
    protected WebView mWebView;
    protected String url;
    protected Activity context;

    protected LinearLayout networkErrorLayout;
    /**
     * The page's pending file-input callback, null when none is pending; raw so it can hold both
     * the single-Uri callback of openFileChooser and the Uri[] callback of onShowFileChooser.
     */
    protected ValueCallback mUploadMessage;
    /**
     * Receives the outcome of the permission request handled in onRequestPermissionsResult;
     * replaced on each onShowFileChooser call that has to wait for permission.
     */
    protected PermissionListener mListener;

    public interface PermissionListener {
        void success();

        void fail();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.com_tencent_aisee_show_website;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        context = this;

        mWebView = (WebView) findViewById(R.id.webview);
        networkErrorLayout = (LinearLayout) findViewById(R.id.error_layout);
        networkErrorLayout.setOnClickListener(this);

        WebSettings mSettings = mWebView.getSettings();
        mSettings.setJavaScriptEnabled(true);
        mSettings.setPluginState(WebSettings.PluginState.ON);
        mSettings.setUseWideViewPort(true);
        mSettings.setLoadWithOverviewMode(true);

        // Pages cannot read local files, and file URLs cannot reach other files or origins.
        mSettings.setAllowFileAccess(false);
        mSettings.setAllowFileAccessFromFileURLs(false);
        mSettings.setAllowUniversalAccessFromFileURLs(false);
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mSettings.setLoadsImagesAutomatically(true);

        mSettings.setDefaultTextEncodingName("utf-8");
        mSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置webview加载的页面的缓存
        mSettings.setDomStorageEnabled(true);
        mSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Removes these named interfaces so page scripts cannot call them.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This static switch turns off remote debugging for every WebView in the app process.
            WebView.setWebContentsDebuggingEnabled(false);
        }

        setWebViewClient();
        setWebChromeClient();
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            Log.d(WebViewBrowser.class.getSimpleName(), "url:" + url);
            checkNetworkStatus(url);
        }
    }

    @Override
    public void setTitle() {
        setTitle(getString(R.string.feedback_detail));
    }

    protected void setWebViewClient() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A null address falls back to the WebView's own handling; any other is loaded
                // here and consumed, so links never leave this activity.
                if (url == null) return false;

                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                isLoading = true;

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isLoading) {

                    isLoading = false;
                }
            }
        });
    }

    protected void setWebChromeClient() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            // These openFileChooser overloads carry no @Override; each answers any still-pending
            // request with null so that page is not left waiting, then stores the new callback and
            // opens the chooser.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessage = valueCallback;
                FileChooser.openChooser(mContext);
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessage = valueCallback;
                FileChooser.openChooser(mContext);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessage = valueCallback;
                FileChooser.openChooser(mContext);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Same replacement rule as above, but this callback expects Uri[];
                // onActivityResult branches on SDK level to give it an array.
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessage = filePathCallback;
                // If ImageSourceChecker.check passes, the chooser opens now; otherwise opening
                // waits for the permission result, delivered through mListener.
                if (ImageSourceChecker.check(mContext)) {
                    FileChooser.openChooserWithPermission(mContext);
                } else {
                    setPermissionListener(new PermissionListener() {
                        @Override
                        public void success() {
                            FileChooser.openChooserWithPermission(mContext);
                        }

                        @Override
                        public void fail() {
                            // The page's file input waits for an answer before it opens again.
                            if (mUploadMessage != null) {
                                mUploadMessage.onReceiveValue(null);
                                mUploadMessage = null;
                            }
                        }
                    });
                }
                // Returning true tells the WebView this activity will answer filePathCallback
                // itself.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back steps through page history before closing; tapping the error layout retries with
        // the url taken from the intent.
        int id = v.getId();
        if (id == R.id.iv_back) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        }
        if (id == R.id.iv_close) {
            finish();
        }
        if (id == R.id.error_layout) {
            checkNetworkStatus(url);
        }
    }

    protected void checkNetworkStatus(String url) {
        // Offline, the error layout replaces the WebView, a toast is shown and nothing is loaded;
        // tapping the layout calls this again.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            networkErrorLayout.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
            ToastHelper.show2(mContext, getString(R.string.tip_network_error));
        } else {
            networkErrorLayout.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            mWebView.loadUrl(url);
        }
    }

    public void setPermissionListener(PermissionListener listener) {
        mListener = listener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 6 is handled here; other codes go only to the base class.
        if (requestCode == 6) {
            boolean isPermissionGranted = false;
            List<Integer> unpermittedList = new ArrayList<>();
            // Collects the index of each denied permission so its name can be read from the
            // parallel permissions array.
            for (int i = 0; i < grantResults.length; i++) {
                isPermissionGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                if (!isPermissionGranted) {
                    unpermittedList.add(i);
                }
            }

            if (!unpermittedList.isEmpty()) {
                StringBuilder message = new StringBuilder();
                message.append("无法获取此权限: \n");
                for (Integer integer : unpermittedList) {
                    message.append(permissions[integer]);
                    message.append("\n");
                }
                message.append("请手动设置");
                // The dialog's single button opens this app's system settings and closes the
                // activity; the listener's fail runs right away, without waiting for the dialog.
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle("警告");
                alertDialog.setMessage(message.toString());
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppSettingsOpener.openSettings(mContext, mContext.getPackageName());
                        dialog.dismiss();
                        finish();
                    }
                });
                alertDialog.show();
                if (mListener != null) {
                    mListener.fail();
                }
            } else if (mListener != null) {
                mListener.success();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 2 carries the chooser result; a cancelled pick or missing intent data
        // becomes null.
        if (requestCode == 2) {
            if (null == mUploadMessage)
                return;
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // From Lollipop on, the stored callback is onShowFileChooser's Uri[] one, so a cancel
            // is sent as an empty array; below that, the single Uri, possibly null, is passed. The
            // callback is then cleared so a later request does not answer it again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (result != null) {
                    mUploadMessage.onReceiveValue(new Uri[]{result});
                } else {
                    mUploadMessage.onReceiveValue(new Uri[]{});
                }
            } else {
                mUploadMessage.onReceiveValue(result);
            }
            mUploadMessage = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: it goes back in page history or finishes, and never
        // reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // Blanks the page and clears history before destroy, and releases the view before the
            // base class tears down the activity.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
