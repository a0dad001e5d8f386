/*
 * A Robolectric shadow for the internal capture-session class replaces repeating requests with a
 * loop posted on a handler. It uses the caller's handler, or a main-looper handler when none is
 * given. Each tick reports one completed capture and then reposts itself. Closing the session sets
 * a flag that the next tick reads, so the loop ends on its own without removing posted messages.
 */
package com.tencent.blackkey.platform;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.impl.CameraMetadataNative;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.util.ReflectionHelpers;

/** Test host: a repeating capture request gives a preview frame every 100 ms until the session closes, while the camera sees a picture. */
@Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
public class ShadowCameraSession extends ShadowCameraCaptureSessionImpl {
    @RealObject
    private Object session;
    /**
     * Volatile, so a close made on another thread is seen by the tick running on the handler's
     * looper.
     */
    private volatile boolean closed;

    @Implementation
    @Override
    protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
        if (Camera.picture() != null && callback != null) {
            Handler target = handler != null ? handler : new Handler(Looper.getMainLooper());
            // One result with empty native metadata is built once and handed to every tick.
            TotalCaptureResult result = ReflectionHelpers.callConstructor(TotalCaptureResult.class,
                    ReflectionHelpers.ClassParameter.from(CameraMetadataNative.class, new CameraMetadataNative()),
                    ReflectionHelpers.ClassParameter.from(int.class, 0));
            target.post(new Runnable() {
                @Override
                public void run() {
                    // The picture is checked again on each tick, so a later Camera.reset() stops
                    // the frames. They start again only on a new repeating request.
                    if (!closed && Camera.picture() != null) {
                        callback.onCaptureCompleted((CameraCaptureSession) session, request, result);
                        target.postDelayed(this, 100);
                    }
                }
            });
        }
        return 1;
    }

    @Implementation
    @Override
    protected void close() {
        // The flag is set before the real close, so a tick already queued finds it and neither
        // calls back nor reposts.
        closed = true;
        super.close();
    }
}
