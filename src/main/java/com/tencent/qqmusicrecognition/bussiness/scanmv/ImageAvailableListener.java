package com.tencent.qqmusicrecognition.bussiness.scanmv;

import android.media.Image;
import android.media.ImageReader;

import com.tencent.blackkey.common.log.Logger;

import kotlin.Metadata;

@Metadata(mv = {1, 4, 1}, d1 = "\0\u0010\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\0\u001a\u00020\u00012\u000e\u0010\u0002\u001a\n \u0004*\u0004\u0018\u00010\u00030\u0003H\n\u00a2\u0006\u0002\b\u0005", d2 = {"<anonymous>", "", "it", "Landroid/media/ImageReader;", "kotlin.jvm.PlatformType", "onImageAvailable"})
final class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
    public static final ImageAvailableListener INSTANCE = new ImageAvailableListener();

    ImageAvailableListener() {
    }

    @Override
    public final void onImageAvailable(ImageReader imageReader) {
        Image capture = imageReader.acquireNextImage();
        Logger.Companion.d("CameraHelperFragment", "onImageAvailable");
        if (capture != null) {
            capture.close();
        }
    }
}
