package com.tencent.blackkey.platform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Size;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

/**
 * The device's camera for the app's camera2 code: Robolectric's camera service with one back camera
 * whose preview shows the given picture (ShadowCameraView gives it as the preview's frames,
 * ShadowCameraSession delivers a frame every 100 ms while a repeating request runs).
 */
public final class Camera {
    private static volatile Bitmap picture;

    private Camera() {
    }

    /** From now on the camera sees this picture. */
    public static void show(Bitmap seen) {
        picture = seen;
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(ImageFormat.PRIVATE, new Size(seen.getHeight(), seen.getWidth())).build());
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        ShadowCameraManager cameras = Shadow.extract(manager);
        cameras.addCamera("0", characteristics);
    }

    static Bitmap picture() {
        return picture;
    }

    /** A new process's device: no picture in front of the camera. */
    public static void reset() {
        picture = null;
    }
}
