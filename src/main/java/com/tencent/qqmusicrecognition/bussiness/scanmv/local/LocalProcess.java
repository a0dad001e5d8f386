/*
 * Samples frames from a local video on a background thread, turns each frame into an image feature
 * vector, and sends all vectors for recognition, reporting through a listener. decodeLocalVideo
 * reads the duration with MediaPlayer, then takes one frame every 250,000 microseconds with
 * MediaMetadataRetriever, up to 60 frames, and feeds each to a TFImageProcessor. closeProcess
 * bumps a shared counter, which a running decode checks after each frame so it can stop early with
 * onClosed.
 */
package com.tencent.qqmusicrecognition.bussiness.scanmv.local;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.qqmusicrecognition.bussiness.scanmv.bussiness.databean.mv.MVRecognizeResponse;
import com.tencent.qqmusicrecognition.bussiness.scanmv.bussiness.request.RecognizeRequest;
import com.tencent.qqmusicrecognition.bussiness.scanmv.imagevector.TFImageProcessor;
import com.tencent.qqmusicrecognition.modular.MusicContext;

import kotlin.collections.ArraysKt;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地视频处理流程
 */
public final class LocalProcess {

    public static final LocalProcess instance = new LocalProcess();

    /**
     * Only compared for inequality against the value a decode captured at its start, so its
     * absolute value carries no meaning.
     */
    private static volatile int closeCount;

    private LocalProcess() {
    }

    /**
     * The catch exists because release declares IOException; a failure is only logged so the
     * caller's cleanup path still returns normally.
     */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (java.io.IOException e) {
            Logger.Companion.e("LocalProcess", "mediaMetadataRetriever.release failed", e);
        }
    }

    public static void closeProcess() {
        closeCount++;
    }

    /**
     * Returns at once; the listener may be null, and every callback is guarded, arriving from the
     * worker thread or the request's callback.
     */
    public static void decodeLocalVideo(@NotNull final String path, LocalVideoListener listener) {
        Logger.Companion.d("LocalProcess", "decodeLocalVideo");
        // A closeProcess call after this point closes this decode; a later decode does not undo it.
        final int closeCountAtStart = closeCount;
        new Thread(() -> {
            AppContext appContext = MusicContext.Companion.get();
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(appContext, Uri.parse(path));
            } catch (Exception e) {
                Logger.Companion.e("LocalProcess", "mediaMetadataRetriever.setDataSource failed", e);
                if (listener != null) {
                    // Each failing step reports its own code: 1110001 open, 1110002 duration,
                    // 1110004 frame grab, 1110003 feature extraction.
                    listener.onFailed(1110001);
                }
                return;
            }
            MediaPlayer mediaPlayer = new MediaPlayer();
            long videoDuration = 0;
            try {
                mediaPlayer.setDataSource(appContext, Uri.parse(path));
                mediaPlayer.prepare();
                // getDuration gives milliseconds; scaling to microseconds matches getFrameAtTime,
                // and casting to long first avoids int overflow past about 35.8 minutes.
                videoDuration = ((long) mediaPlayer.getDuration()) * 1000;
                Logger.Companion.d("LocalProcess", "read video duration: " + videoDuration);
            } catch (Exception e) {
                Logger.Companion.e("LocalProcess", "mediaPlayer.setDataSource failed", e);
                // The retriever was already opened and must be freed here, while the finally block
                // frees the player on both paths.
                releaseRetriever(mediaMetadataRetriever);
                if (listener != null) {
                    listener.onFailed(1110002);
                }
                return;
            } finally {
                mediaPlayer.release();
            }
            TFImageProcessor videoProcessor = new TFImageProcessor(1);
            videoProcessor.open();
            List<Byte> imageFeatureList = new ArrayList<>();
            // Example: a 10 s video gives 10,000,000 / 250,000 = 40 frames; 20 s would give 80,
            // capped at 60. Under 250 ms gives 0, so the loop is skipped and an empty list is sent
            // with count 0.
            int maxCount = (int) ((videoDuration / 250000L) > 60L ?
                    60L : (videoDuration / 250000L));
            Bitmap bitmap;
            int count = 0;
            while (count < maxCount) {
                //取帧时间点(微秒)
                long start = count * 250000L;
                bitmap = mediaMetadataRetriever.getFrameAtTime(start,
                        MediaMetadataRetriever.OPTION_CLOSEST);
                if (count == 0 && bitmap != null) {
                    if (listener != null) {
                        // The listener gets its own copy, separate from the bitmap that may be
                        // replaced below and consumed by feature extraction.
                        listener.onFirstFrame(bitmap.copy(bitmap.getConfig(), true));
                    }
                }
                if (bitmap == null) {
                    Logger.Companion.e("LocalProcess", "FFmpegMediaMetadataRetriever get bitmap failed");
                    if (listener != null) {
                        listener.onFailed(1110004);
                    }
                    releaseRetriever(mediaMetadataRetriever);
                    videoProcessor.close();
                    return;
                }
                if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                    bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                }
                byte[] imageFeature = bitmap != null ? videoProcessor.computeImageFeature(bitmap) : null;
                if (imageFeature == null) {
                    if (listener != null) {
                        listener.onFailed(1110003);
                    }
                    releaseRetriever(mediaMetadataRetriever);
                    videoProcessor.close();
                    return;
                }
                // Vectors are appended in frame order, so the list holds count vectors back to
                // back, and count is sent alongside.
                imageFeatureList.addAll(ArraysKt.toList(imageFeature));
                count++;
                // Checked only after a frame is fully processed, so a close takes effect between
                // frames and no progress is reported for that last frame.
                if (closeCount != closeCountAtStart) {
                    Logger.Companion.d("LocalProcess", "local process is terminated");
                    if (listener != null) {
                        listener.onClosed();
                    }
                    releaseRetriever(mediaMetadataRetriever);
                    videoProcessor.close();
                    return;
                }
                if (listener != null) {
                    // Example: after frame 15 of 60 this reports 0.25; the final frame reports
                    // 1.0.
                    listener.onProcess(count / (float) maxCount);
                }
            }
            try {
                mediaMetadataRetriever.release();
            } catch (java.io.IOException e) {
                Logger.Companion.e("LocalProcess", "mediaMetadataRetriever.release failed", e);
            }
            videoProcessor.close();
            // Sent only after both native resources are released; results and server error codes
            // are forwarded, and cookieId is ignored.
            RecognizeRequest.INSTANCE.sendLocalVideoRequest(imageFeatureList, count, new RecognizeRequest.ScanMVRequestListener() {
                @Override
                public void onSucceed(int cookieId, @NotNull MVRecognizeResponse response) {
                    Logger.Companion.d("LocalProcess", "local video request onSucceed");
                    if (listener != null) {
                        listener.onSucceed(response);
                    }
                }

                @Override
                public void onFailed(int cookieId, int errorCode) {
                    Logger.Companion.d("LocalProcess", "local video request onFailed");
                    if (listener != null) {
                        listener.onFailed(errorCode);
                    }
                }
            });
        }).start();
    }
}
