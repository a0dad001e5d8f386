package com.tencent.blackkey.platform;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowNativeBitmap;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Test host (native graphics), as ShadowDeviceBitmap for legacy graphics: an ARGB_8888 bitmap's raw
 * pixels as Android keeps them in memory, R, G, B, A (the host's native bitmap writes B, G, R, A; the
 * camera scan reads the frames' raw bytes as RGBA). Declared by the launcher with @Config(shadows).
 */
@Implements(value = Bitmap.class, minSdk = 26, isInAndroidSdk = false, callNativeMethodsByDefault = true)
public class ShadowDeviceNativeBitmap extends ShadowNativeBitmap {
    @RealObject
    private Bitmap bitmap;

    @Implementation
    protected void copyPixelsToBuffer(Buffer dst) {
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888 || !(dst instanceof ByteBuffer)) {
            reflector(BitmapReflector.class, bitmap).copyPixelsToBuffer(dst);
            return;
        }
        ShadowDeviceBitmap.copyRgba(bitmap, (ByteBuffer) dst);
    }

    @ForType(Bitmap.class)
    interface BitmapReflector {
        @Direct
        void copyPixelsToBuffer(Buffer dst);
    }
}
