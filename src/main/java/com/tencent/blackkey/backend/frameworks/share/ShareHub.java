/*
 * Sends one shared item to its destination as a Maybe that succeeds with a Response, completes
 * empty when the user cancels, or fails. share chooses one of three pipelines by destination:
 * WeChat and Weibo load the thumbnail through loadBitmap, while QQ passes URLs in a Bundle. Only a
 * successful share is passed to the tracker. onCreate must run before share, which reads the
 * context, config and sns it stores. The static accessors give the helper classes in this package,
 * such as WeChatRequestSender, the hub's API clients and storage.
 */
package com.tencent.blackkey.backend.frameworks.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.blackkey.backend.adapters.SnsApiManager;
import com.tencent.blackkey.backend.adapters.qq.QqShareClient;
import com.tencent.blackkey.backend.adapters.wx.WXAPI;
import com.tencent.blackkey.backend.frameworks.share.adapters.weibo.WeiBoShareManager;
import com.tencent.blackkey.backend.frameworks.share.entity.ShareDestination;
import com.tencent.blackkey.backend.frameworks.share.exception.ClientNotInstalledException;
import com.tencent.blackkey.backend.frameworks.share.statistics.ShareEvent;
import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.storage.Storage;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.Single;

/**
 * Sends what is shared ({@link IShareData}) to its destination: WeChat through its SDK, QQ through
 * the QQ client, Weibo through the Weibo share manager, with the picture loaded through the app's
 * {@link IShareHubConfig}. A destination whose app is not on the phone ends in
 * {@link ClientNotInstalledException}; a cancelled share completes empty; each share done is
 * reported ({@link ShareEvent}).
 */
public class ShareHub implements IManager {
    /**
     * The longest side in pixels requested from config.loadBitmap for the thumbnail.
     */
    private static final int THUMB_SIZE_PX = 500;

    private IModularContext context;
    private IShareHubConfig config;
    private SnsApiManager sns;

    @Override
    public void onCreate(IModularContext context) {
        this.context = context;
        this.config = context.getConfig(IShareHubConfig.class);
        this.sns = context.getManager(SnsApiManager.class);
    }

    @Override
    public void onDestroy(IModularContext context) {
    }

    /**
     * The WeChat install check runs when share is called; everything else happens in the returned
     * Maybe.
     */
    public Maybe<Response> share(Activity activity, IShareData content) {
        ShareDestination destination = content.getDestination();
        Maybe<Response> result;
        switch (destination) {
            case WechatFriend:
            case WechatMoment:
                // This is checked before any picture is loaded, so a missing WeChat fails at once.
                if (!sns.getWxApi().isWXInstall()) {
                    return Maybe.error(new ClientNotInstalledException("请先安装微信客户端", destination));
                }
                // WechatFriend goes to a chat (WXSceneSession) and WechatMoment goes to the
                // timeline.
                int scene = destination == ShareDestination.WechatFriend
                        ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                result = loadBitmap(activity, content)
                        .map(new WeChatRequestBuilder<Bitmap, SendMessageToWX.Req>(this, content, scene))
                        .flatMapMaybe(new WeChatShareRequestMapper<SendMessageToWX.Req, Maybe<Response>>(this));
                break;
            case QQFriend:
            case QQZone:
                // QQ gets the page and thumbnail addresses as Bundle strings, so no bitmap is
                // loaded on this path.
                Bundle bundle = new Bundle();
                bundle.putString("targetUrl", content.getWebPageUrl());
                bundle.putString("imageUrl", content.getThumbnail());
                result = Single.just(bundle)
                        .map(new ShareInfoBundler<Bundle, Bundle>(content))
                        .flatMapMaybe(new QqShareSender<Bundle, Maybe<Object>>(this, content, activity))
                        .map(EmptyResponseMapper.INSTANCE);
                break;
            // Weibo is the only ShareDestination value not covered by the cases above, so this
            // pipeline pairs the page URL with the loaded bitmap for it.
            default:
                result = Single.zip(Single.just(content.getWebPageUrl()), loadBitmap(activity, content), PairFactory.INSTANCE)
                        .flatMapMaybe(new WeiboShareMapper<Object, Maybe<Response>>(content, activity))
                        .map(DefaultResponseMapper.INSTANCE);
                break;
        }
        // Only a success is tracked, sent as succeeded and not at once; a cancelled share (empty)
        // or a failed one reports nothing.
        return result.doOnSuccess(response ->
                context.getTracker().onEvent(new ShareEvent(destination, content.getReport()), true, false));
    }

    private Single<Bitmap> loadBitmap(Activity activity, IShareData content) {
        // The loaded picture goes through the share data's bitmapTransform, so each IShareData
        // decides what the destination finally receives.
        return config.loadBitmap(activity, content.getThumbnail(), THUMB_SIZE_PX).map(content::bitmapTransform);
    }

    static WXAPI getWxApi(ShareHub hub) {
        return hub.sns.getWxApi();
    }

    static QqShareClient getQqClient(ShareHub hub) {
        return hub.sns.getQqApi();
    }

    static Storage getFileManager(ShareHub hub) {
        return hub.config.getTempStorage(hub.context);
    }

    /** The bitmap scaled down so that its longer side is at most maxSide pixels. */
    static Bitmap scaleBitmap(ShareHub hub, Bitmap bitmap, int maxSide) {
        // Worked example: a 1000x600 bitmap with maxSide 500 gives longer 1000 and ratio 0.5, so
        // the result is 500x300. A 400x300 bitmap is returned as the same object.
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxSide) {
            return bitmap;
        }
        float ratio = maxSide / (float) longer;
        // Math.max(1, …) keeps a thin side from rounding to zero: 2000x1 at 500 scales the height
        // to 0.25, which rounds to 0 and is raised to 1.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
    }

    /** A share done. */
    public static final class Response {
    }

    /** Ends a Weibo share's Maybe with the Weibo share manager's answer. */
    static final class WeiboShareCallback implements WeiBoShareManager.ShareCallback {
        /**
         * Each callback ends this emitter: success emits a Response, cancel completes, and both
         * failures signal an error.
         */
        private final MaybeEmitter<Response> emitter;

        WeiboShareCallback(MaybeEmitter<Response> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onShareSuccess() {
            emitter.onSuccess(new Response());
        }

        @Override
        public void onShareCancel() {
            // Completing without a Response means share's doOnSuccess does not run, so a cancelled
            // share is not tracked.
            emitter.onComplete();
        }

        @Override
        public void onCheckFailed() {
            // A failed check ends the share with the same ClientNotInstalledException type that a
            // missing WeChat gives.
            emitter.onError(new ClientNotInstalledException("请先安装微博客户端", ShareDestination.Weibo));
        }

        @Override
        public void onShareFailed(Throwable e) {
            emitter.onError(e);
        }
    }
}
