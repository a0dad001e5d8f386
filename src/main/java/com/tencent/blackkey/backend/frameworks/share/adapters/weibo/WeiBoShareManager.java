/*
 * Public entry point for sharing a web page to Weibo. share validates the environment through
 * checkPreparedShare, prepares size-limited image and thumbnail bitmaps, builds text, image and
 * web page objects and hands them to WeiBoSDKHelper. The callback accepted by the check is kept in
 * a single field. onResponse, called from SDKShareResultActivity, wraps that callback in a
 * ShareResultForwarder for the helper's result handling. Any exception thrown while building or
 * sending the share is reported as onShareFailed.
 */
package com.tencent.blackkey.backend.frameworks.share.adapters.weibo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.frontend.text.BitmapCompressionUtils;

public final class WeiBoShareManager {

    private static final String TAG = "weiboshare#WeiBoShareManager";

    /**
     * Holds only the callback of the most recent share that passed its checks, and onResponse
     * always reports to that one.
     */
    private ShareCallback listener;

    private WeiBoShareManager() {
        helper = WeiBoSDKHelper.InstanceHolder.instance;
    }

    /********** singleton initiate **********/
    static final class InstanceHolder {
        static final WeiBoShareManager instance = new WeiBoShareManager();
    }

    public static WeiBoShareManager getInstance() {
        return InstanceHolder.instance;
    }

    /********** 城门校验, 一般往下会默认 activity, listener 不为空 **********/
    private WeiBoSDKHelper helper;

    /**
     * Calling getWeiBoShareApi here is what loads the library and creates the API object the
     * helper needs later. A failure calls onCheckFailed and leaves the stored callback unchanged.
     */
    private boolean checkPreparedShare(Activity activity, ShareCallback listener) {
        boolean checkedClientSupport = helper.getWeiBoShareApi(activity) != null && helper.checkWeiBoClientSupport();
        if (!checkedClientSupport) {
            Logger.Companion.e(TAG, "[checkPreparedShare]: checkSupport fail");
            listener.onCheckFailed();
            return false;
        } else if (activity == null) {
            Logger.Companion.e(TAG, "[checkPreparedShare]: activity == null");
            listener.onCheckFailed();
            return false;
        } else {
            this.listener = listener;
            return true;
        }
    }

    /********** 分享网页 **********/
    public final void share(Activity activity, WeiboShareContent data, ShareCallback listener) {
        if (!checkPreparedShare(activity, listener)) {
            Logger.Companion.e(TAG, "[shareWebPage]: fail check prepared");
            return;
        }
        try {
            Bitmap thumb = data.bitmap;
            Bitmap imageBmp = data.bitmap;
            // Both bitmaps start as the original and are replaced independently. For a stream size
            // of 900000 both the shared image and the thumbnail are compressed, for 50000 only the
            // thumbnail, and below 30000 neither.
            long fullBmpSize = BitmapCompressionUtils.bitmapStreamSize(thumb);
            if (fullBmpSize >= 838861) {// 超过约 800K 时压缩分享图片
                imageBmp = BitmapCompressionUtils.compressBySqrtMatrix(data.bitmap, 838861, 100);
            }
            if (fullBmpSize >= 30000) {// 超过约 30K 时压缩缩略图
                thumb = BitmapCompressionUtils.compressBySqrtMatrix(data.bitmap, 30000, 100);
            }
            TextObject textObject = new TextObject();
            textObject.text = data.text;

            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(imageBmp);

            WebpageObject mediaObject = new WebpageObject();
            // Each share gets a newly generated identifier.
            mediaObject.identify = Utility.generateGUID();
            mediaObject.title = data.title;
            mediaObject.description = data.description;
            mediaObject.setThumbImage(thumb);
            mediaObject.actionUrl = data.actionUrl;

            helper.shareToWeiBo(activity, textObject, imageObject, mediaObject);
        } catch (Throwable e) {
            listener.onShareFailed(e);
        }
    }

    public interface ShareCallback {
        void onShareSuccess();

        void onShareCancel();

        void onCheckFailed();

        void onShareFailed(Throwable e);
    }

    /********** 响应分享结果的事件 **********/

    public final void onResponse(Intent intent) {
        // A new forwarder is made for each response, so it carries whichever callback is stored at
        // that moment; that callback is null if no share has passed its checks.
        helper.handleResponse(intent, new ShareResultForwarder(listener));
    }

    /**
     * Bridges the helper's ShareResultListener to ShareCallback and drops each event when no
     * callback is held.
     */
    static final class ShareResultForwarder implements WeiBoSDKHelper.ShareResultListener {

        private ShareCallback listener;

        ShareResultForwarder(ShareCallback listener) {
            this.listener = listener;
        }

        @Override
        public final void onShareSuccess() {
            Logger.Companion.i(TAG, "[onShareSuc]: ");
            if (listener == null) {
                return;
            }
            listener.onShareSuccess();
        }

        @Override
        public final void onShareCancel() {
            Logger.Companion.i(TAG, "[onShareCancel]: ");
            if (listener == null) {
                return;
            }
            listener.onShareCancel();
        }

        @Override
        public final void onShareFailed(Throwable e) {
            Logger.Companion.e(TAG, "[onShareFailed]: ");
            if (listener == null) {
                return;
            }
            listener.onShareFailed(e);
        }
    }

}
