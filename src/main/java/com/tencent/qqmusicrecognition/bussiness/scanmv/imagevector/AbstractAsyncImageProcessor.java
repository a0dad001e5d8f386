/*
 * Turns camera frames into image feature vectors on worker threads: open() builds a fixed-size
 * thread pool and the native preprocessor, and each ImageVectorFeatureThread takes one frame
 * through capture caching, alpha stripping, native 224x224 preprocessing, the subclass's
 * computeImageFeature, timing records and optional debug dumps before calling its listener. The
 * threads share the outer flags opened, stopImageAsyncThread and DEBUG and the preImageJni
 * instance. The base never sets opened to true; a subclass must do that, or every frame stops
 * after caching. open() has to run before frames are processed so that preImageJni exists.
 */
package com.tencent.qqmusicrecognition.bussiness.scanmv.imagevector;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.preimage.PreImageJni;
import com.tencent.qqmusicrecognition.bussiness.scanmv.capture.CaptureController;
import com.tencent.qqmusicrecognition.bussiness.scanmv.feedback.FeedbackCache;
import com.tencent.qqmusicrecognition.bussiness.scanmv.tools.ByteUtils;
import com.tencent.qqmusicrecognition.modular.MusicContext;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AbstractAsyncImageProcessor implements ImageProcessor {
    public ExecutorService imageVectorPool;
    boolean opened;
    /**
     * Set by close(); a thread that starts after this returns before touching FeedbackCache or the
     * listener.
     */
    boolean stopImageAsyncThread;
    private int threadNum;

    /**
     * Created in open(); if it is still null when a frame is mapped, native preprocessing is
     * skipped and the mapped image stays all black.
     */
    PreImageJni preImageJni;

    /**
     * Read once at construction from the SCAN_DEBUG preference, default false, so later changes to
     * the preference take effect only for new instances.
     */
    final boolean DEBUG;

    public AbstractAsyncImageProcessor(int threadNum) {
        this.threadNum = threadNum;
        Context context = MusicContext.Companion.get();
        boolean flag;
        SharedPreferences sp = context.getSharedPreferences("MUSIC_TANGO_PREFERENCE", Context.MODE_PRIVATE);
        String key = "SCAN_DEBUG";
        boolean defValue = false;
        flag = sp.getBoolean(key, defValue);
        this.DEBUG = flag;
    }

    public void open() {
        this.imageVectorPool = Executors.newFixedThreadPool(this.threadNum);
        this.preImageJni = new PreImageJni();
        this.stopImageAsyncThread = false;
    }

    /**
     * Sets the stop flag first so queued threads bail out, then shuts the pool down gently and at
     * once, interrupting running tasks, and drops the reference so a later open() makes a new
     * pool.
     */
    public void close() {
        this.stopImageAsyncThread = true;
        ExecutorService pool = this.imageVectorPool;
        if (pool != null) {
            pool.shutdown();
        }

        pool = this.imageVectorPool;
        if (pool != null) {
            pool.shutdownNow();
        }

        this.imageVectorPool = null;
    }

    /**
     * Processes one frame and reports through its listener; the listener is not called when the
     * stop flag is set or the processor is not opened.
     */
    public final class ImageVectorFeatureThread extends Thread {
        private final Bitmap sourceBitmap;
        private final long timestamp;
        private final ImageProcessorListener listener;

        public ImageVectorFeatureThread(Bitmap bitmap, long timestamp, ImageProcessorListener listener) {
            super();
            this.sourceBitmap = bitmap;
            this.timestamp = timestamp;
            this.listener = listener;
        }

        @Override
        public final void run() {
            byte[] feature = null;
            if (stopImageAsyncThread) {
                return;
            }

            Bitmap cutBitmap = null;
            // 特征向量计算 bitmap
            FeedbackCache.INSTANCE.addCaptureBitmap(sourceBitmap);
            FeedbackCache.INSTANCE.addTimeStamp(timestamp);

            long mappingStartTime = System.currentTimeMillis();
            // Works on a mutable copy, so sourceBitmap stays unchanged for FeedbackCache and the
            // debug source dump.
            Bitmap bitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
            Logger.Companion.d("AbstractAsyncImageProcessor", "cutAndMappingImage");
            Bitmap mappedBitmap;
            if (!AbstractAsyncImageProcessor.this.opened) {
                mappedBitmap = null;
            } else {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // Takes four bytes per pixel: a 640x480 frame gives 1,228,800 bytes, which become
                // 921,600 RGB bytes below.
                ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
                bitmap.copyPixelsToBuffer(buffer);
                byte[] pixelBytes = buffer.array();
                // drop the alpha channel: RGBA -> RGB
                byte[] rgbBytes = new byte[pixelBytes.length / 4 * 3];
                int pixelCount = pixelBytes.length / 4;
                for (int pixel = 0; pixel < pixelCount; pixel++) {
                    int rgbOffset = pixel * 3;
                    int rgbaOffset = pixel * 4;
                    rgbBytes[rgbOffset] = pixelBytes[rgbaOffset];
                    rgbBytes[rgbOffset + 1] = pixelBytes[rgbaOffset + 1];
                    rgbBytes[rgbOffset + 2] = pixelBytes[rgbaOffset + 2];
                }
                // native preprocessing writes a 224x224 RGB image
                byte[] processedBytes = new byte[150528];
                PreImageJni jni = AbstractAsyncImageProcessor.this.preImageJni;
                if (jni != null) {
                    jni.processImg(rgbBytes, width, height, processedBytes);
                }
                // Packs the native RGB output into opaque ARGB ints: channel values 0x12, 0x34,
                // 0x56 give 0xFF123456.
                int[] pixels = new int[50176];
                for (int pixel = 0; pixel < 50176; pixel++) {
                    int offset = pixel * 3;
                    int red = ByteUtils.toUnsigned(processedBytes[offset]);
                    int green = ByteUtils.toUnsigned(processedBytes[offset + 1]);
                    pixels[pixel] = ByteUtils.toUnsigned(processedBytes[offset + 2]) | (red << 16 | green << 8)
                            | 0xff000000;
                }
                mappedBitmap = Bitmap.createBitmap(pixels, 0, 224, 224, 224, Bitmap.Config.ARGB_8888);
            }
            // Mapping time covers the copy, alpha stripping, native call and bitmap rebuild, and
            // is reported separately from feature time.
            long mappingTime = System.currentTimeMillis() - mappingStartTime;

            // Only happens when not opened; the frame is dropped with no listener callback and no
            // timing recorded.
            if (mappedBitmap == null) {
                return;
            } else {
                cutBitmap = mappedBitmap;
            }

            CaptureController.INSTANCE.recordCutTime(mappingTime);

            long featureStart = System.currentTimeMillis();
            // The subclass call may return null, for example when its model is not open; null
            // skips the cache entry and debug dumps but is still passed to the listener.
            feature = AbstractAsyncImageProcessor.this.computeImageFeature(cutBitmap);

            if (feature != null) {
                byte[] featureBytes = feature;
                String featureText = Arrays.toString(featureBytes);
                FeedbackCache.INSTANCE.addFeature(featureText);
            }
            CaptureController.INSTANCE.recordFeatureTime(System.currentTimeMillis() - featureStart);

            byte[] finalFeature = feature;
            // Debug dumps need both the preference and a non-null feature; files are named by
            // frame timestamp so frames do not overwrite each other.
            if (AbstractAsyncImageProcessor.this.DEBUG && finalFeature != null) {

                Bitmap srcBitmap = sourceBitmap;
                String featureText = Arrays.toString(finalFeature);
                long timestamp = this.timestamp;

                String s = "/sdcard/preview";
                String srcPath = "/sdcard/preview" + File.separator + timestamp + "_picture_src.jpg";
                String cutPath = "/sdcard/preview" + File.separator + timestamp + "_picture_cut.jpg";
                String featurePath = "/sdcard/preview" + File.separator + timestamp + "_feature_.txt";
                File dir = new File(s);
                // mkdir creates only the last directory level, so the parent storage path must
                // already exist.
                if (!dir.exists()) {
                    dir.mkdir();
                }

                FileOutputStream fos;
                BufferedOutputStream bos;
                try {
                    fos = new FileOutputStream(srcPath);
                    bos = new BufferedOutputStream((OutputStream)fos);
                    srcBitmap.compress(Bitmap.CompressFormat.JPEG, 80, (OutputStream)bos);
                    bos.flush();
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    fos = new FileOutputStream(cutPath);
                    bos = new BufferedOutputStream((OutputStream)fos);
                    cutBitmap.compress(Bitmap.CompressFormat.JPEG, 80, (OutputStream)bos);
                    bos.flush();
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try (PrintWriter pw = new PrintWriter(featurePath)) {
                    pw.println(featureText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ImageProcessorListener featureListener = listener;
            if (featureListener != null) {
                // The first duration runs from mapping start to now, so it includes feature
                // computation and any debug file writing.
                featureListener.onProcessed(feature, System.currentTimeMillis() - mappingStartTime, mappingTime);
            }

        }
    }

}
