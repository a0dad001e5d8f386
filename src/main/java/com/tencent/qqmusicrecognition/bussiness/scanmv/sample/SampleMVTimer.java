/*
 * Samples camera frames on a timer, turns each sampled frame into a feature vector on the image
 * processor's thread pool, and sends the growing feature list for recognition at four size
 * thresholds. Each SampleTimerTask run counts a tick, skips ticks off the sample period, asks
 * CaptureController for a frame, copies the bitmap last stored through setCaptureBitmap and queues
 * it on imageVectorProcess. The processing callback appends the feature to featureArrays, reports
 * progress, and at a threshold sends the list through RecognizeRequest, forwarding the outcome to
 * recognizeRequestListener. close stops the task, timer, capture and processor.
 */
package com.tencent.qqmusicrecognition.bussiness.scanmv.sample;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusicrecognition.bussiness.scanmv.bussiness.databean.mv.MVRecognizeResponse;
import com.tencent.qqmusicrecognition.bussiness.scanmv.bussiness.request.RecognizeRequest;
import com.tencent.qqmusicrecognition.bussiness.scanmv.capture.CaptureController;
import com.tencent.qqmusicrecognition.bussiness.scanmv.imagevector.AbstractAsyncImageProcessor;
import com.tencent.qqmusicrecognition.bussiness.scanmv.imagevector.ImageProcessor;
import com.tencent.qqmusicrecognition.bussiness.scanmv.imagevector.TFImageProcessor;
import com.tencent.qqmusicrecognition.bussiness.scanmv.musicrecognize.MusicRecognize;
import com.tencent.qqmusicrecognition.extensions.ToastKt;
import com.tencent.qqmusicrecognition.modular.MusicContext;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

public final class SampleMVTimer {
    /**
     * Read once when the object is built; when the preference flag is set, every recognition
     * request also shows a toast with its index.
     */
    final boolean DEBUG = MusicContext.Companion.get().getSharedPreferences("MUSIC_TANGO_PREFERENCE", Context.MODE_PRIVATE).getBoolean("SCAN_DEBUG", false);

    /**
     * Set true once enough frames are sampled; reset to false when any response succeeds, or when
     * the fourth request fails.
     */
    public boolean isCaptureFinished;

    /**
     * The cancel flag is set first so a run that has already started returns at its first check;
     * purge after cancel drops the cancelled task from the timer queue. Counters and featureArrays
     * are not reset here.
     */
    public final void close() {
        Logger.Companion.d("SampleMVTimer", "close");
        isCancelTimerTask = true;

        SampleTimerTask sampleTimerTask = this.sampleTimerTask;
        if (sampleTimerTask != null) {
            sampleTimerTask.cancel();
        }

        Timer timer = this.sampleTimer;
        if (timer != null) {
            timer.cancel();
        }

        Timer timer2 = this.sampleTimer;
        if (timer2 != null) {
            timer2.purge();
        }

        this.sampleTimerTask = null;
        this.sampleTimer = null;
        CaptureController.INSTANCE.stop();
        this.imageVectorProcess.close();
    }

    /**
     * Counts every tick, including skipped ones, so the modulo below picks every samplePeriod-th
     * tick.
     */
    int frameCounter;

    private Bitmap captureBitmap;
    /**
     * Guards captureBitmap between the thread that stores frames and the timer thread that reads
     * them.
     */
    private final Object captureDataLock = new Object();

     /**
      * May return null before any frame has been stored, in which case the tick samples nothing.
      */
     final Bitmap getCaptureBitmap() {
        synchronized (captureDataLock) {
            return captureBitmap;
        }
    }

     public final void setCaptureBitmap(Bitmap bitmap) {
        synchronized (captureDataLock) {
            this.captureBitmap = bitmap;
        }
    }

    public interface OnCaptureFinishListener {
        void onCaptureFinish();
    }

    public OnCaptureFinishListener onCaptureFinishListener;

    public Timer sampleTimer;
    public SampleTimerTask sampleTimerTask;

    public int sampleCount;

    /**
     * Appended from processing-pool callbacks while the same list is handed to recognition
     * requests; a null feature is stored as an empty array so the list size still counts each
     * processed frame.
     */
    public CopyOnWriteArrayList<byte[]> featureArrays = new CopyOnWriteArrayList<>();

    /**
     * Sum of spendTime over the first four features only; once it passes 1200 ms, sampling slows
     * to every second tick.
     */
    public long sumProcessTime = 0;

    public final TFImageProcessor imageVectorProcess = new TFImageProcessor(1);//对图片取向量
    /**
     * Start time for progress: progress is elapsed ms over 11000, so 5500 ms gives 0.5, and the
     * value is not clamped at 1.
     */
    public long openTime;

    public final class SampleTimerTask extends TimerTask {
            @Override
            public final void run() {
                if (isCancelTimerTask) {
                    return;
                }
                frameCounter += 1;
                // With samplePeriod 2, only even-numbered ticks continue past this point.
                if (frameCounter % samplePeriod != 0) {
                    return;
                }
                // The limit is in sampled frames: 40 at period 1, 20 at period 2. The task is not
                // cancelled here, so every later due tick takes this branch and calls the listener
                // again.
                if (sampleCount >= fourthRecognizeTime / samplePeriod) {
                    Logger.Companion.d("SampleMVTimer", "capture enough bitmap, stop");
                    isCaptureFinished = true;
                    if (onCaptureFinishListener != null) {
                        onCaptureFinishListener.onCaptureFinish();
                    }
                    return;
                }
                CaptureController.INSTANCE.captureFrame();
                    Bitmap sourceBitmap = getCaptureBitmap();
                    Bitmap clipBitmap = null;
                    if (sourceBitmap != null) {
                        Bitmap currentBitmap = getCaptureBitmap();
                        // A mutable copy lets the processor work on its own bitmap while the
                        // stored one can be replaced; the config comes from a second read of the
                        // stored bitmap.
                        clipBitmap = sourceBitmap.copy(currentBitmap != null ? currentBitmap.getConfig() : null, true);
                    }
                    if (clipBitmap != null) {
                        // Counted when queued, not when processed, so the stop check above counts
                        // frames handed to the pool.
                        sampleCount++;

                        //异步取帧向量
                        AbstractAsyncImageProcessor processor = imageVectorProcess;
                        long startTime = System.currentTimeMillis();
                        ImageProcessor.ImageProcessorListener listener = new ImageProcessor.ImageProcessorListener() {
                            @Override
                            public void onProcessed(byte[] imageFeature, long spendTime, long cutSpendTime) {
                                if (imageFeature == null) {
                                    featureArrays.add(new byte[0]);
                                } else {
                                    featureArrays.add(imageFeature);
                                }
                                int imageFeatureArraySize = featureArrays.size();

                                if (imageFeatureArraySize <= 4) {
                                    sumProcessTime += spendTime;
                                    Logger.Companion.d("SampleMVTimer","sumProcessTime "  + sumProcessTime);
                                }
                                // Changing the period also changes every threshold below, e.g. the
                                // first request then fires at 12 / 2 = 6 features instead of 12.
                                if (sumProcessTime > 1200) samplePeriod = 2;

                                long totalTime = System.currentTimeMillis() - openTime;
                                float progress = (float) totalTime * 1.0f / 11000;
                                if (sampleImageFeatureListener != null) {
                                    sampleImageFeatureListener.onFeatureArrayReady(imageFeatureArraySize, imageFeature, spendTime, cutSpendTime, progress);
                                }
                                // Integer division: at period 1 requests fire at 12, 20, 28 and 40
                                // features; at period 2 at 6, 10, 14 and 20.
                                if (imageFeatureArraySize == firstRecognizeTime / samplePeriod
                                        || imageFeatureArraySize == secondRecognizeTime / samplePeriod
                                        || imageFeatureArraySize == thirdRecognizeTime / samplePeriod
                                        || imageFeatureArraySize == fourthRecognizeTime / samplePeriod
                                ) {
                                    // The index follows the first threshold that matches, checked
                                    // in order from first to fourth.
                                    int reqId = -1;
                                    if (imageFeatureArraySize == (firstRecognizeTime / samplePeriod)) {
                                        reqId = 1;
                                    } else if (imageFeatureArraySize == (secondRecognizeTime / samplePeriod)) {
                                        reqId = 2;
                                    } else if (imageFeatureArraySize == (thirdRecognizeTime / samplePeriod)) {
                                        reqId = 3;
                                    } else if (imageFeatureArraySize == (fourthRecognizeTime / samplePeriod)) {
                                        reqId = 4;
                                    }

                                    if (DEBUG) {
                                        ToastKt.longToast("第 " + reqId + " 次请求发出");
                                    }

                                    // The whole shared list is sent with the current period, so
                                    // each request includes every feature gathered so far.
                                    RecognizeRequest.INSTANCE.sendScanMVRequest(featureArrays, reqId, samplePeriod,
                                            new RecognizeRequest.ScanMVRequestListener() {
                                                @Override
                                                public void onSucceed(int reqID, MVRecognizeResponse response) {
                                                    Logger.Companion.d("SampleMVTimer", "onSucceed");
                                                    isCaptureFinished = false;

                                                    // An absent or empty result is routed to onFailed
                                                    // with code -5, so it is reported to the listener
                                                    // only for the fourth request.
                                                    if (response.result==null || response.result.isEmpty()) {
                                                        onFailed(reqID, -5);
                                                        return;
                                                    }

                                                    // On the final request, if MusicRecognize rates its
                                                    // own result better, the listener gets onMusicResult
                                                    // instead of the MV response.
                                                    if (reqID == 4 && MusicRecognize.INSTANCE.musicResultIsBetter(response)) {
                                                        if (recognizeRequestListener != null)
                                                            recognizeRequestListener.onMusicResult();
                                                        return;
                                                    }

                                                    if (recognizeRequestListener != null)
                                                        recognizeRequestListener.onSucceed(reqID, response);
                                                }

                                                @Override
                                                public void onFailed(int reqID, int errorCode) {
                                                    Logger.Companion.d("SampleMVTimer", "onFailed");
                                                    // Failures of requests 1 to 3 are only logged, since
                                                    // a later request can still succeed; only the fourth
                                                    // reports onFailed.
                                                    if (reqID == 4) {
                                                        isCaptureFinished = false;
                                                        if (recognizeRequestListener != null) {
                                                            recognizeRequestListener.onFailed();
                                                        }
                                                    }
                                                }
                                            });
                                }
                            }
                        };
                        // If the pool is null or rejects the task, the frame is never processed,
                        // though sampleCount has already counted it.
                        try {
                            ExecutorService executorService = processor.imageVectorPool;
                            if (executorService != null) {
                                executorService.execute(processor.new ImageVectorFeatureThread(clipBitmap, startTime, listener));
                            }
                        } catch (RejectedExecutionException e) {
                            Logger.Companion.e("AbstractAsyncImageProcessor", e);
                        }
                }
            }
    }

    /**
     * Checked at the start of every run; once set, ticks do nothing even if the timer still fires.
     */
    public boolean isCancelTimerTask;

    /**
     * Called on the processing thread for each feature, with the list size after appending and the
     * elapsed-time progress.
     */
    public interface SampleImageFeatureListener {
        void onFeatureArrayReady(int imageFeatureArraySize, byte[] imageFeature, long spendTime, long cutSpendTime, float progress);
    }

    public SampleImageFeatureListener sampleImageFeatureListener;

    public MVRecognizeListener recognizeRequestListener;

    /**
     * Feature counts at which requests 1 to 4 fire at period 1; each is divided by samplePeriod
     * before comparing.
     */
    public int firstRecognizeTime = 12;
    public int secondRecognizeTime = 20;
    public int thirdRecognizeTime = 28;
    public int fourthRecognizeTime = 40;
    /**
     * Starts at 1 and becomes 2 after the slow-processing check; it divides both the tick filter
     * and every threshold.
     */
    int samplePeriod = 1;

    /**
     * onSucceed receives request index 1 to 4; onFailed and onMusicResult are only called for the
     * fourth request.
     */
    public interface MVRecognizeListener {
        void onSucceed(int requestIndex, MVRecognizeResponse response);

        void onFailed();

        void onMusicResult();
    }

}
