/*
 * Wraps the Weibo share SDK behind a lazily created singleton. getWeiBoShareApi loads the native
 * library and builds and registers the API object, and it must run before checkWeiBoClientSupport,
 * shareToWeiBo or handleResponse, which all return early until soLoaded is true. shareToWeiBo
 * picks a multi-message or single-message request from the client's supported API level, starts
 * SDKShareResultActivity and then sends the request. The result later comes back through
 * handleResponse, which maps the SDK's error code onto a ShareResultListener. Argument problems
 * surface as RuntimeExceptions from throwRuntimeError.
 */
package com.tencent.blackkey.backend.frameworks.share.adapters.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseRequest;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboResponse;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.call.WeiboNotInstalledException;
import com.tencent.blackkey.backend.adapters.bundle.BundleExtKt;
import com.tencent.blackkey.backend.frameworks.share.error.ShareException;
import com.tencent.blackkey.common.log.Logger;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 微博 SDK 的封装, 负责加载 So、发起分享和处理分享结果
 */
final class WeiBoSDKHelper {

    private static final String TAG = "weiboshare#WeiBoSDKHelper";

    /********** singleton initiate **********/
    static final class InstanceHolder {
        /**
         * Holder idiom: the JVM creates the instance once, on first access to InstanceHolder, and
         * class initialization makes that creation safe across threads.
         */
        static final WeiBoSDKHelper instance = new WeiBoSDKHelper();
    }

    // 延迟实例化微博 So, 避免过早触发 weibo SDK 的 Library loading.
    IWeiboShareAPI weiboShareApi;
    /**
     * Becomes true after the first successful loadLibrary and is never reset; weiboShareApi is
     * only assigned once it is true, so the other methods use it as the sign that the API object
     * exists.
     */
    boolean soLoaded;

    private WeiBoSDKHelper() {
        soLoaded = false;
    }

    /********** 响应微博分享结果, 只会在 SDKShareResultActivity 里面被调用 **********/
    final void handleResponse(Intent intent, ShareResultListener listener) {
        // Before any successful getWeiBoShareApi the response is dropped silently, so no callback
        // fires.
        if (!soLoaded) {
            return;
        }
        if (weiboShareApi != null) {
            Bundle data = intent.getExtras();
            if (data == null) {
                Logger.Companion.e(TAG, "[onResponse]: from bundle is null");
                return;
            }
            SendMessageToWeiboResponse response = new SendMessageToWeiboResponse(data);
            if (listener == null) {
                Logger.Companion.e(TAG, "[onResponse]: listener is null return");
                return;
            }
            Logger.Companion.i(TAG, "[onResponse]: baseResp.errCode:" + response.errCode);
            // Only codes 0, 1 and 2 reach the listener; any other code is logged and otherwise
            // ignored. For example, the cancel Intent built by SDKShareResultActivity carries 1
            // and ends in onShareCancel.
            switch (response.errCode) {
                case 0: // 成功
                    Logger.Companion.i(TAG, "[onResponse]: share Suc");
                    listener.onShareSuccess();
                    break;
                case 1: // 取消
                    Logger.Companion.i(TAG, "[onResponse]: share Cancel");
                    listener.onShareCancel();
                    break;
                case 2: // 失败
                    Logger.Companion.e(TAG, "[onResponse]: share Error Message:  " + response.errMsg);
                    listener.onShareFailed(new ShareException(response.errMsg + ", code: " + response.errCode, null));
                    break;
            }
        } else {
            throwRuntimeError("mWeiBoShareAPI is null", "mWeiBoShareAPI is null can not response");
        }
    }

    /**
     * Tries the native library on every call; an Error such as a missing library is logged and
     * swallowed, and the result is null if the library never loaded. Each call that gets past the
     * check creates and registers a fresh API object for the application context, replacing the
     * shared field.
     */
    final IWeiboShareAPI getWeiBoShareApi(Context context) {
        try {
            // loadLibrary 是否应该多次调用
            System.loadLibrary("weibosdkcore");
            soLoaded = true;
            Logger.Companion.i(TAG, "[getWeiBoShareApi]: mSoLoadedSuc:" + soLoaded);
        } catch (Error e) {
            Logger.Companion.e(TAG, "[getWeiBoShareApi]: e:", e);
        }
        if (!soLoaded) {
            return null;
        }
        weiboShareApi = WeiboShareSDK.createWeiboAPI(context.getApplicationContext(), getWeiboAppId(context), false);
        weiboShareApi.registerApp();
        return weiboShareApi;
    }

    /**
     * Reads the platform_weibo_app_id meta-data entry of this package. A failed package lookup
     * yields an empty id, and an empty fallback is also passed to ensureString.
     */
    private static String getWeiboAppId(Context applicationContext) {
        Bundle metaData;
        try {
            metaData = applicationContext.getPackageManager().getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }

        return BundleExtKt.ensureString(metaData, "platform_weibo_app_id", "");
    }

    /********** 客户端是否已安装并支持 SDK 分享 **********/
    boolean checkWeiBoClientSupport() {
        if (!soLoaded) {
            return false;
        }
        // Relies on weiboShareApi having been set by getWeiBoShareApi; the result is true only
        // when the client is installed and also supports the SDK API.
        boolean installedWeiBo = weiboShareApi.isWeiboAppInstalled();
        boolean weiBoAppSupportApi = weiboShareApi.isWeiboAppSupportAPI();
        Logger.Companion.i(TAG, "[checkWeiBoClientSupport]: isInstalledWeiBo:" + installedWeiBo + ",isWeiBoAppSupportAPI\uff1a" + weiBoAppSupportApi);
        return installedWeiBo && weiBoAppSupportApi;
    }

    /********** 拉起微博客户端进行分享 **********/
    void shareToWeiBo(Activity activity, TextObject textObject, ImageObject imageObject, BaseMediaObject... mediaObjs) {
        // Returns without sending or reporting anything when the library never loaded.
        if (!soLoaded) {
            return;
        }
        Logger.Companion.i(TAG, "[logInfo]: text:" + textObject.text + ",imagePath:" + imageObject.imagePath + ",length:"
                + (imageObject.imageData != null ? imageObject.imageData.length : -1));
        if (!weiboShareApi.isWeiboAppSupportAPI()) {
            Logger.Companion.e(TAG, "[shareToWeiBo]: \u5fae\u535a\u5ba2\u6237\u7aef\u4e0d\u652f\u6301 SDK \u5206\u4eab\u6216\u5fae\u535a\u5ba2\u6237\u7aef\u672a\u5b89\u88c5\u6216\u5fae\u535a\u5ba2\u6237\u7aef\u662f\u975e\u5b98\u65b9\u7248\u672c");
            return;
        }
        // The client's supported API level decides the request type; for example, a level of 10350
        // takes the single-message branch below.
        int supportApi = weiboShareApi.getWeiboAppSupportAPI();
        Logger.Companion.i(TAG, "[shareToWeiBo]: supportApi >= 10351 : " + (supportApi >= 10351));
        BaseRequest request;
        // 10351 及以上的客户端支持多消息分享
        if (supportApi >= 10351) {
            // Extras are reduced to at most one media object, and two or more throw. Null is
            // accepted here because the text and image travel alongside it.
            BaseMediaObject mediaObject = filterMediaObj(mediaObjs);
            WeiboMultiMessage multiMessage = new WeiboMultiMessage();
            multiMessage.textObject = textObject;
            multiMessage.imageObject = imageObject;
            multiMessage.mediaObject = mediaObject;
            if (!multiMessage.checkArgs()) {
                throwRuntimeError("WeiboMultiMessage checkArgs failed , debug check please", "WeiboMultiMessage checkArgs failed will miss something");
            }
            SendMultiMessageToWeiboRequest multiRequest = new SendMultiMessageToWeiboRequest();
            request = multiRequest;
            // The current time in milliseconds serves as the request's transaction id.
            multiRequest.transaction = String.valueOf(System.currentTimeMillis());
            multiRequest.multiMessage = multiMessage;
        } else {
            // Older clients take a single media object, so an extra is used when given, else the
            // image, else the text; more than one non-null extra makes filterMediaObj throw.
            ArrayList<BaseMediaObject> allObjs = new ArrayList<>();
            Collections.addAll(allObjs, mediaObjs);
            BaseMediaObject mediaObject = filterMediaObj(allObjs.toArray(new BaseMediaObject[0]));
            if (mediaObject == null) {
                // An image with neither data nor a path counts as empty, so a share with only text
                // still sends a TextObject.
                mediaObject = (imageObject.imageData != null || imageObject.imagePath != null) ? imageObject : textObject;
            }
            WeiboMessage message = new WeiboMessage();
            message.mediaObject = mediaObject;
            if (!message.checkArgs()) {
                throwRuntimeError("WeiboMessage checkArgs failed , debug check please", "WeiboMessage checkArgs failed will miss something");
            }
            SendMessageToWeiboRequest singleRequest = new SendMessageToWeiboRequest();
            request = singleRequest;
            singleRequest.transaction = String.valueOf(System.currentTimeMillis());
            singleRequest.message = message;
        }
        // The result page is started before the request so that it is in place when the user
        // returns, whether or not a response arrives.
        activity.startActivity(new Intent(activity, SDKShareResultActivity.class));
        // A false return becomes an unchecked exception, which WeiBoShareManager.share catches and
        // reports as onShareFailed.
        if (!weiboShareApi.sendRequest(activity, request)) {
            throw new RuntimeException(new WeiboNotInstalledException("\u8bf7\u5148\u5b89\u88c5\u5fae\u535a\u5ba2\u6237\u7aef"));
        }
    }

    /**
     * Returns the last non-null argument and logs its type. With no non-null argument it logs and
     * returns null, and with two or more it throws. For example (null, web) gives web, while
     * (text, web) throws.
     */
    BaseMediaObject filterMediaObj(BaseMediaObject... objs) {
        int nonNullCount = 0;
        BaseMediaObject baseMediaObject = null;
        for (BaseMediaObject obj : objs) {
            if (obj != null) {
                nonNullCount++;
                baseMediaObject = obj;
            }
        }
        if (nonNullCount > 1) {
            throwRuntimeError("can not set more than 1 BaseMediaObject", "[filterMediaObj]: more than 1 BaseMediaObject , choice the last");
        } else if (nonNullCount == 0) {
            // 这里表示唯一可用的决策也决策不了当前需求
            // 是否需要静默还是按照现在的流程抛抛警告后反馈结果?
            Logger.Companion.e(TAG, "[filterMediaObj]: count == 0 return null");
        } else if (baseMediaObject != null) {
            // 这里只要不是 0 必然存在一个不为空的 baseMediaObject
            // 如果为0 且外部没有特殊处理 baseMediaObject 为 null 是会导致外部 NPE 的, 但是 baseMediaObject 的获取发生在可以决策的源头
            // 所以这里多次分支怎么写都是有隐患的, 例如这里写 else 不对,写 else if (count == 1) 也不对
            // 所以当前这种防护性写法比较中庸
            Logger.Companion.i(TAG, "[logMediaObj]: this mediaObj Type : " + baseMediaObject.getObjType());
        }
        return baseMediaObject;
    }

    /**
     * Always throws, so the caller's code after it never runs on that path; for example ("a", "b")
     * produces the message "a.release: b".
     */
    static void throwRuntimeError(String softInfo, String stableInfo) {
        throw new RuntimeException(softInfo + ".release: " + stableInfo);
    }

    /**
     * Receives the outcome of handleResponse; WeiBoShareManager adapts it to its public
     * ShareCallback.
     */
    interface ShareResultListener {
        void onShareSuccess();

        void onShareCancel();

        void onShareFailed(Throwable e);
    }
}
