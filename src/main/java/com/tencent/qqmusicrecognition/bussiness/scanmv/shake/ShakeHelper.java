package com.tencent.qqmusicrecognition.bussiness.scanmv.shake;

import android.os.Handler;
import android.os.Looper;

import com.tencent.blackkey.common.log.Logger;

import kotlin.Metadata;

@Metadata(mv = {1, 4, 1}, d1 = "\u00002\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\t\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\u00002\u00020\u0001:\u0001\u0010B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\r\u001a\u00020\u000e2\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006J\u0006\u0010\u000f\u001a\u00020\u000eR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\fX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0011", d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/scanmv/shakehelper/ShakeHelper;",
        "", "()V", "listenStartTime", "", "onShakeListener",
        "Lcom/tencent/qqmusicrecognition/bussiness/scanmv/shakehelper/ShakeHelper$OnShakeListener;", "sensorHelper",
        "Lcom/tencent/qqmusicrecognition/bussiness/scanmv/shakehelper/SensorManagerHelper;", "shakeStopHandler",
        "Landroid/os/Handler;", "shakeStopRunnable", "Ljava/lang/Runnable;", "startListenShake", "", "stopListenShake",
        "OnShakeListener", "app_release"})
public final class ShakeHelper {
    private final ShakeDetector sensorHelper = new ShakeDetector();
    final Handler shakeStopHandler = new Handler(Looper.getMainLooper());
    private long listenStartTime;
    // Runs once no shake has been reported for a second.
    final Runnable shakeStopRunnable = new Runnable() {
        @Override
        public final void run() {
            Logger.Companion.d("ShakeHelper", "onShake stop");
            OnShakeListener currentListener = ShakeHelper.this.onShakeListener;
            if (currentListener != null) {
                currentListener.onShakeStop();
            }
        }
    };
    OnShakeListener onShakeListener;

    @Metadata(mv = {1, 4, 1}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&J\b\u0010\u0004\u001a\u00020\u0003H&\u00a8\u0006\u0005", d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/scanmv/shakehelper/ShakeHelper$OnShakeListener;",
            "", "onShakeStop", "", "onShaking", "app_release"})
    public interface OnShakeListener {
        void onShaking();

        void onShakeStop();
    }

    public final void startListenShake(OnShakeListener listener) {
        this.listenStartTime = System.currentTimeMillis();
        this.onShakeListener = listener;
        this.shakeStopHandler.removeCallbacks(this.shakeStopRunnable);
        this.shakeStopHandler.postDelayed(this.shakeStopRunnable, 1000);
        this.sensorHelper.setOnShakeListener(new ShakeDetector.OnShakeListener2() {
            @Override
            public final void onShake() {
                Logger.Companion.d("ShakeHelper", "onShake");
                OnShakeListener currentListener = listener;
                if (currentListener != null) {
                    currentListener.onShaking();
                }
                ShakeHelper.this.shakeStopHandler.removeCallbacks(ShakeHelper.this.shakeStopRunnable);
                ShakeHelper.this.shakeStopHandler.postDelayed(ShakeHelper.this.shakeStopRunnable, 1000);
            }
        });
    }

    public final void stopListenShake() {
        this.sensorHelper.stop();
        this.onShakeListener = null;
    }
}
