package com.tencent.qqmusicrecognition.bussiness.scanmv.sample;

import android.graphics.Bitmap;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusicrecognition.bussiness.scanmv.bussiness.request.RecognizeRequest;
import com.tencent.qqmusicrecognition.bussiness.scanmv.capture.CaptureController;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import java.io.ByteArrayOutputStream;
import java.util.Timer;
import java.util.TimerTask;

@Metadata(mv = {1, 4, 1}, d1 = "\u00002\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0007\u0018\u00002\u00020\u0001:\u0001\u0014B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\r\u001a\u00020\u000eJ\u0006\u0010\u000f\u001a\u00020\u000eJ\u000e\u0010\u0010\u001a\u00020\u000e2\u0006\u0010\u0011\u001a\u00020\u0004J\u000e\u0010\u0012\u001a\u00020\u000e2\u0006\u0010\u0013\u001a\u00020\bR\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0007\u001a\u0004\u0018\u00010\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\t\u001a\u0004\u0018\u00010\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\u000b\u001a\b\u0018\u00010\fR\u00020\0X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0015", d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/scanmv/sample/SampleSingerTimer;",
        "", "()V", "captureBitmap", "Landroid/graphics/Bitmap;", "isCancelTimerTask", "", "onScanSingerRequestListener",
        "Lcom/tencent/qqmusicrecognition/bussiness/scanmv/bussiness/request/RecognizeRequest$ScanSingerRequestListener;",
        "sampleTimer", "Ljava/util/Timer;", "sampleTimerTask",
        "Lcom/tencent/qqmusicrecognition/bussiness/scanmv/sample/SampleSingerTimer$SampleTimerTask;", "close", "",
        "open", "setPreviewBitmap", "bitmap", "setScanSingerRequestListener", "listener", "SampleTimerTask",
        "app_release"})
public final class SampleSingerTimer {
    private Timer sampleTimer;

    private SampleTimerTask sampleTimerTask;

    boolean isCancelTimerTask;

    RecognizeRequest.ScanSingerRequestListener onScanSingerRequestListener;

    Bitmap captureBitmap;

    /**
     * Periodically compresses the latest preview frame to JPEG and sends it for singer recognition.
     */
    @Metadata(mv = {1, 4, 1}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\b\u0082\u0004\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0016\u00a8\u0006\u0005", d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/scanmv/sample/SampleSingerTimer$SampleTimerTask;",
            "Ljava/util/TimerTask;", "(Lcom/tencent/qqmusicrecognition/bussiness/scanmv/sample/SampleSingerTimer;)V",
            "run", "", "app_release"})
    final class SampleTimerTask extends TimerTask {
        public SampleTimerTask() {
        }

        @Override
        public final void run() {
            if (SampleSingerTimer.this.isCancelTimerTask) {
                return;
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            Bitmap bitmap = SampleSingerTimer.this.captureBitmap;
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
            }
            byte[] bytes = byteArrayOutputStream.toByteArray();
            Intrinsics.checkNotNullExpressionValue(bytes, "bytes");
            RecognizeRequest.sendSingerRecognizeRequest(bytes, SampleSingerTimer.this.onScanSingerRequestListener);
        }
    }

    public final void open() {
        Logger.Companion.d("SampleSingerTimer", "open");
        this.isCancelTimerTask = false;
        CaptureController.INSTANCE.resetCapture();
        SampleTimerTask task = this.sampleTimerTask;
        if (task != null) {
            task.cancel();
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
        this.sampleTimer = new Timer();
        this.sampleTimerTask = new SampleTimerTask();
        Timer timer3 = this.sampleTimer;
        if (timer3 != null) {
            timer3.schedule(this.sampleTimerTask, 1000, 1000);
        }
    }

    public final void close() {
        Logger.Companion.d("SampleSingerTimer", "close");
        this.isCancelTimerTask = true;
        SampleTimerTask task = this.sampleTimerTask;
        if (task != null) {
            task.cancel();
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
    }

    public final void setPreviewBitmap(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        try {
            this.captureBitmap = bitmap.copy(bitmap.getConfig(), true);
        } catch (Exception ignored) {
            this.captureBitmap = null;
        } catch (OutOfMemoryError outOfMemory) {
            this.captureBitmap = null;
        }
    }

    public final void setScanSingerRequestListener(RecognizeRequest.ScanSingerRequestListener scanSingerRequestListener) {
        Intrinsics.checkNotNullParameter(scanSingerRequestListener, "listener");
        this.onScanSingerRequestListener = scanSingerRequestListener;
    }
}
