/*
 * Turns a screen-capture consent result into a saved PNG. capture builds a MediaProjection from
 * the stored result code and intent, then mirrors the screen through a virtual display, sized to
 * the display metrics, into a one-image ImageReader. The first frame is handled on the main
 * looper, where it is copied into a bitmap. The display, projection and reader are then released,
 * and the cropped bitmap goes to ImageUtils for saving. A null manager or projection, or a
 * SecurityException, ends in onFinish with an empty string.
 */
package com.tencent.aisee.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.tencent.aisee.proguard.ImageUtils;

import java.nio.ByteBuffer;

/**
 * Takes one frame of the screen through MediaProjection, with the consent result the activity got
 * back, and saves it as a PNG. The listener gets the file path, or "" when nothing was captured
 * (no projection, or the system refused it).
 */
public class ScreenShotCapture {

    public interface ShotFinishListener {
        void onFinish(String filePath);
    }

    /**
     * Held until capture, so the projection is built from the consent result the activity
     * received.
     */
    private final Activity activity;
    private final int resultCode;
    private final Intent data;

    public ScreenShotCapture(Activity activity, int resultCode, Intent data) {
        this.activity = activity;
        this.resultCode = resultCode;
        this.data = data;
    }

    public void capture(final ShotFinishListener listener) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;
        MediaProjectionManager manager = (MediaProjectionManager) activity.getSystemService(
                Context.MEDIA_PROJECTION_SERVICE);
        final MediaProjection projection;
        final ImageReader reader;
        final VirtualDisplay display;
        try {
            // getSystemService may return null. That case is treated like a refused projection, so
            // the listener is still called.
            projection = manager == null ? null : manager.getMediaProjection(resultCode, data);
            if (projection == null) {
                listener.onFinish("");
                return;
            }
            // maxImages is 1 because acquireLatestImage needs only the newest frame.
            reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1);
            try {
                display = projection.createVirtualDisplay("aisee-screenshot", width, height,
                        metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.getSurface(),
                        null, null);
            } catch (SecurityException e) {
                // Closes the reader and stops the projection made so far, then rethrows. The outer
                // catch can then report the empty path without leaving either open.
                reader.close();
                projection.stop();
                throw e;
            }
        } catch (SecurityException e) {
            // From Android 10 a projection needs a running media-projection foreground service.
            listener.onFinish("");
            return;
        }
        reader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader imageReader) {
                // Null when no new frame is ready yet. The listener stays attached and runs again
                // on the next frame.
                Image image = imageReader.acquireLatestImage();
                if (image == null) {
                    return;
                }
                // Rows may be padded, so the bitmap is made wide enough for the row stride and then
                // cropped to the screen.
                Image.Plane plane = image.getPlanes()[0];
                ByteBuffer buffer = plane.getBuffer();
                int pixelStride = plane.getPixelStride();
                // For example, a rowStride of 4352 with pixelStride 4 and width 1080 gives
                // rowPadding 4352 - 4320 = 32 bytes. The padded bitmap is then 1080 + 8 = 1088
                // pixels wide, so copyPixelsFromBuffer fills it row for row.
                int rowPadding = plane.getRowStride() - pixelStride * width;
                Bitmap padded = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
                padded.copyPixelsFromBuffer(buffer);
                image.close();
                // Detached before the display and reader are released, so no later frame runs this
                // code on closed objects.
                imageReader.setOnImageAvailableListener(null, null);
                display.release();
                projection.stop();
                imageReader.close();
                // Crops away the padding columns, leaving exactly width by height pixels.
                Bitmap bitmap = Bitmap.createBitmap(padded, 0, 0, width, height);
                String path = ImageUtils.saveBitmapAsPng(bitmap, activity);
                // A null path from saving is reported as an empty string, the same as the other
                // failure cases.
                listener.onFinish(path == null ? "" : path);
            }
        }, new Handler(Looper.getMainLooper()));
    }
}
