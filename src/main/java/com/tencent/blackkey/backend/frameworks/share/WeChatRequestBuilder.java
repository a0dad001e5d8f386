package com.tencent.blackkey.backend.frameworks.share;

import android.graphics.Bitmap;
import android.os.Bundle;

import io.reactivex.functions.Function;

import com.tencent.blackkey.frontend.text.BitmapCompressionUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileNotFoundException;

@Metadata(mv = {1, 1, 16}, d1 = "\0\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\n\u00a2\u0006\u0002\b\u0004", d2 = {"<anonymous>", "Lcom/tencent/mm/opensdk/modelmsg/SendMessageToWX$Req;", "it", "Landroid/graphics/Bitmap;", "apply"})
final class WeChatRequestBuilder<T, R> implements Function<T, R> {
    final IShareData content;
    final int scene;
    final ShareHub shareHub;

    @Override
    public final Object apply(Object obj) throws FileNotFoundException {
        Bitmap bitmap = (Bitmap) obj;
        Intrinsics.checkParameterIsNotNull(bitmap, "it");
        Bitmap thumb = BitmapCompressionUtils.compressBySqrtMatrix(ShareHub.scaleBitmap(this.shareHub, bitmap, 240), 32768, 100);
        WXMediaMessage.IMediaObject mediaObject;
        switch (this.content.getMediaType()) {
            case StreamingAudio:
                WXMusicObject musicObject = new WXMusicObject();
                musicObject.musicLowBandUrl = this.content.getWebPageUrl();
                musicObject.musicUrl = this.content.getWebPageUrl();
                musicObject.musicDataUrl = this.content.getStreamingUrl();
                musicObject.musicLowBandDataUrl = this.content.getStreamingUrl();
                mediaObject = musicObject;
                break;
            case Image:
                // The image itself is written to a temporary file and shared by path
                Bitmap imageBitmap = ShareHub.scaleBitmap(this.shareHub, bitmap, 750);
                File file = ShareHub.getFileManager(this.shareHub).getFile("shareSongImage_temp" + System.currentTimeMillis() + ".jpg");
                file.delete();
                File parentFile = file.getParentFile();
                if (parentFile != null) {
                    parentFile.mkdirs();
                }
                BitmapCompressionUtils.compressToFile(imageBitmap, file);
                WXImageObject imageObject = new WXImageObject();
                imageObject.imagePath = file.getAbsolutePath();
                mediaObject = imageObject;
                break;
            default:
                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = this.content.getWebPageUrl();
                mediaObject = webpageObject;
                break;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req(new Bundle());
        req.scene = this.scene;
        req.message.mediaObject = mediaObject;
        req.message.title = this.content.getTitle();
        req.message.description = this.content.getDescription();
        req.message.setThumbImage(thumb);
        return req;
    }

    WeChatRequestBuilder(ShareHub shareHub, IShareData shareContent, int scene) {
        this.shareHub = shareHub;
        this.content = shareContent;
        this.scene = scene;
    }
}
