package com.tencent.aisee.proguard;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.aisee.network.request.FeedbackRequestBody;
import com.tencent.aisee.network.response.ResponseParser;
import com.tencent.mobilebase.log.MobileBaseLogger;

import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.Map;

/**
 * Sends what a feedback left behind: the custom properties of a feedback filed on the web page,
 * and a feedback that was saved to cache_feedback.txt while offline.
 */
public class FeedbackCache {

    private static final String CACHE_FILE = "cache_feedback.txt";

    /**
     * Attaches the custom properties to the feedback with this id.
     */
    public static void put(String fid, Map<String, String> properties) {
        if (TextUtils.isEmpty(fid) || properties == null) {
            return;
        }
        ApiService2.getInstance().postCustomData(fid, properties, new ApiObserver<ResponseBody>() {
            @Override
            public void onStart(Disposable d) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Sends a cached feedback again when the network is up; the cache file is removed once the
     * server has accepted it.
     */
    public static void retryCachedFeedback(final Context context, FeedbackRequestBody body) {
        if (body == null || !NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        ApiService2.getInstance().submitFeedback(context, body, new ApiObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody value) {
                try {
                    if (ResponseParser.isSuccess(value.string())) {
                        FileCache.delete(context, CACHE_FILE);
                        MobileBaseLogger.info("Cached feedback sent");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart(Disposable d) {
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
