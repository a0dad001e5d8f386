/*
 * Hosts the feedback web page and connects it to native code. initData reads the screenshot path,
 * mode and url extras, builds the final url and passes it to checkNetworkStatus. Once a started
 * page finishes loading, the screenshot file is uploaded and the returned CDN url is inserted into
 * the page through a JavaScript call. Links the page navigates to are intercepted here: a submit
 * link stores the request headers under the feedback id and notifies the send-feedback listener,
 * and a debug link opens the log screen for the matching log file.
 */
package com.tencent.aisee.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.tencent.aisee.AiSee;
import com.tencent.aisee.R;
import com.tencent.aisee.global.AppConfig;
import com.tencent.aisee.network.model.CallbackData;
import com.tencent.aisee.network.response.ResponseParser;
import com.tencent.aisee.proguard.ApiService2;
import com.tencent.aisee.proguard.DeviceUtils;
import com.tencent.aisee.proguard.FeedbackCache;
import com.tencent.aisee.proguard.LogDirectory;
import com.tencent.aisee.proguard.UploadObserver;
import com.tencent.mobilebase.log.MobileBaseLogger;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends WebViewBrowser implements
    View.OnClickListener {

  /**
   * Defaults to 4, the same default that initData uses when the intent has no "mode" extra.
   */
  private int mode = 4;
  private String cdnUrl;
  private String screenShotPath;

  @Override
  protected void initViews(Bundle savedInstanceState) {
    super.initViews(savedInstanceState);
  }

  @Override
  protected void initData() {
    // If the "screenShotPath" extra is missing, the path is null and uploadScreenShot later
    // returns without doing anything.
    screenShotPath = getIntent().getStringExtra("screenShotPath");
    mode = getIntent().getIntExtra("mode", 4);

    // url and checkNetworkStatus come from WebViewBrowser; buildUrl builds the address from the
    // "url" extra.
    url = DeviceUtils
        .buildUrl(this, getIntent().getStringExtra("url"));
    checkNetworkStatus(url);
  }

  @Override
  protected int getContentViewId() {
    return R.layout.com_tencent_aisee_main_page;
  }

  @Override
  public void setTitle() {
    setTitle(getString(R.string.feedback));
  }

  /**
   * Uploads the file and, if ResponseParser reports success, reads data.cdnUrl from the response
   * and inserts it into the page. A failed upload or a parse error leaves the page without the
   * image.
   */
  private void uploadScreenShot(final String path) {
    if (TextUtils.isEmpty(path)) {
      return;
    }
    File screenShotFile = new File(path);
    ApiService2.getInstance().uploadPicture(screenShotFile, new UploadObserver<ResponseBody>() {
      @Override
      public void onProgress(int percent) {
      }

      @Override
      public void onSuccess(ResponseBody value) {
        try {
          JSONObject response = new JSONObject(value.string());
          if (ResponseParser.isSuccess(response.toString())) {
            JSONObject jsonObject = response.optJSONObject("data");
            cdnUrl = jsonObject.optString("cdnUrl");
            insertFeedbackImgs(cdnUrl);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFailure(Throwable e) {

      }
    });
  }

  /**
   * Returns without action for an empty url or when there is no web view.
   */
  private void insertFeedbackImgs(final String url) {
    if (TextUtils.isEmpty(url)) {
      return;
    }

    if (mWebView == null) {
      return;
    }

    // quote the url as a JS string literal so it cannot break out of the call
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      mWebView
          .evaluateJavascript("javascript:insertFeedbackImgs([" + JSONObject.quote(url) + "])",
              new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
              });
    } else {
      mWebView
          .loadUrl("javascript:insertFeedbackImgs([" + JSONObject.quote(url) + "])");
    }
  }

  @Override
  public void setWebViewClient() {
    mWebView.setWebViewClient(new WebViewClient() {
      // 所有链接都走这个回调拦截下来
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
        // An empty link is not overridden, so the WebView handles it itself.
        if (TextUtils.isEmpty(urlString)) {
          return false;
        }

        // Submit links are checked before debug links, and any exception thrown while parsing is
        // caught here.
        try {
          if (handleSubmitCallback(urlString)) {
            return true;
          }

          if (handleLogCallback(urlString)) {
            return true;
          }

        } catch (Exception e) {
        }
        // Every other link is also consumed, so the page cannot navigate away by following a link.
        return true;
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Together with the check in onPageFinished, this flag limits the screenshot upload to
        // once per started load.
        isLoading = true;
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (isLoading) {
          isLoading = false;
          uploadScreenShot(screenShotPath);
        }
      }
    });

  }

  private boolean handleLogCallback(String urlString) {
    boolean isHandled = false;
    // The text after this prefix is parsed as JSON into a CallbackData.
    if (urlString.startsWith("aisee://debug/feedback/detail?data=")) {
      // When internal feedback is off, the link is still consumed but nothing opens.
      if (!AiSee.getInternalFeedback()) {
        return true;
      }
      String data = urlString.replace("aisee://debug/feedback/detail?data=", "");
      Gson gson = new Gson();
      CallbackData callbackData = gson.fromJson(data, CallbackData.class);
      if (callbackData == null) {
        return true;
      }

      final String fid = callbackData.getId();
      String filePath = null;
      String logDirPath = LogDirectory.getLogDirectory(this);
      File dir = new File(logDirPath);
      File[] files = dir.listFiles();
      if (files == null) {
        return true;
      }

      // Looks for a log file whose name, minus its last extension, equals the feedback id; for id
      // "abc", "abc.log" matches and "abc.old.log" does not, because its base is "abc.old".
      for (File file : files) {
        if (file.isFile()) {
          // A file name with no dot is compared whole.
          int dotIndex = file.getName().lastIndexOf(".");
          String logFileName = dotIndex < 0 ? file.getName()
              : file.getName().substring(0, dotIndex);
          if (logFileName.equals(fid)) {
            filePath = file.getAbsolutePath();
            break;
          }
        }
      }

      // If no file matches, the user id is passed in place of a file path.
      if (TextUtils.isEmpty(filePath)) {
        filePath = AppConfig.getInstance().getUserId();
      }

      AiSee.jumpToLogActivityWithFid(this, filePath, callbackData.getId());
      isHandled = true;
    }

    return isHandled;
  }

  private boolean handleSubmitCallback(String urlString) {
    boolean isHandled = false;
    if (urlString.startsWith("aisee://feedback/info?data=")) {
      String data = urlString.replace("aisee://feedback/info?data=", "");
      MobileBaseLogger.debug(data);
      Gson gson = new Gson();
      CallbackData callbackData = gson.fromJson(data, CallbackData.class);
      Map<String, String> headerMaps = AppConfig.getInstance().getHeaders();
      // Adds a version entry to the headers before they are cached with this feedback.
      headerMaps.put("aisee_version", "1.4.7-SNAPSHOT");
      if (callbackData == null) {
        return true;
      }
      // The headers are stored under the callback id, so the headers for a submitted feedback can
      // be looked up by its id.
      FeedbackCache.put(callbackData.getId(), headerMaps);

      // The listener is optional; without one, the submit link is still consumed.
      if (AiSee.getInstance().getSendFeedbackListener() != null) {
        AiSee.getInstance().getSendFeedbackListener().callback(callbackData);
      }

      isHandled = true;
    }

    return isHandled;
  }

  @Override
  public void onClick(View v) {
    // The base class handles back and close; the two layout rows open the send screen and the
    // feedback history list.
    super.onClick(v);
    if (v.getId() == R.id.ll_feedback) {
      AiSee.enterSendFeedbackActivity(mContext);

    } else if (v.getId() == R.id.ll_history) {
      AiSee.jumpToUserFeedbackListActivity(mContext);
    }
  }
}
