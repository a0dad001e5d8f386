package com.tencent.blackkey.platform;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLegacyBitmap;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Test host (legacy graphics): an ARGB_8888 bitmap's raw pixels as Android keeps them in memory, R,
 * G, B, A (the host's bitmap writes A, R, G, B; the camera scan reads the frames' raw bytes as RGBA).
 * For the tests that declare it with @Config(shadows).
 */
@Implements(value = Bitmap.class, isInAndroidSdk = false)
public class ShadowDeviceBitmap extends ShadowLegacyBitmap {
    @RealObject
    private Bitmap bitmap;

    @Implementation
    @Override
    protected void copyPixelsToBuffer(Buffer dst) {
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888 || !(dst instanceof ByteBuffer)) {
            super.copyPixelsToBuffer(dst);
            return;
        }
        copyRgba(bitmap, (ByteBuffer) dst);
    }

    /** The bitmap's pixels into the buffer as R, G, B, A bytes. */
    static void copyRgba(Bitmap bitmap, ByteBuffer bytes) {
        int width = bitmap.getWidth();
        int[] pixels = new int[width * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, bitmap.getHeight());
        for (int p : pixels) {
            bytes.put((byte) (p >> 16)).put((byte) (p >> 8)).put((byte) p).put((byte) (p >>> 24));
        }
    }
}
