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
 * Test host (native graphics): an ARGB_8888 bitmap's raw pixels as Android keeps them in memory, R, G,
 * B, A, where this host's graphics library may keep them as B, G, R, A (the camera scan reads the
 * frames' raw bytes as RGBA). For the tests that declare it with @Config(shadows).
 */
@Implements(value = Bitmap.class, minSdk = 26, isInAndroidSdk = false, callNativeMethodsByDefault = true)
public class ShadowDeviceBitmap extends ShadowNativeBitmap {
    private static Boolean hostIsBgra;

    @RealObject
    private Bitmap bitmap;

    @Implementation
    protected void copyPixelsToBuffer(Buffer dst) {
        int start = dst.position();
        reflector(BitmapReflector.class, bitmap).copyPixelsToBuffer(dst);
        if (bitmap.getConfig() == Bitmap.Config.ARGB_8888 && dst instanceof ByteBuffer && hostIsBgra()) {
            ByteBuffer bytes = (ByteBuffer) dst;
            for (int i = start; i + 3 < bytes.position(); i += 4) {
                byte blue = bytes.get(i);
                bytes.put(i, bytes.get(i + 2));
                bytes.put(i + 2, blue);
            }
        }
    }

    private static synchronized boolean hostIsBgra() {
        if (hostIsBgra == null) {
            Bitmap red = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            red.eraseColor(0xffff0000);
            ByteBuffer raw = ByteBuffer.allocate(4);
            reflector(BitmapReflector.class, red).copyPixelsToBuffer(raw);
            hostIsBgra = raw.get(0) == 0 && raw.get(2) == (byte) 0xff;
        }
        return hostIsBgra;
    }

    @ForType(Bitmap.class)
    interface BitmapReflector {
        @Direct
        void copyPixelsToBuffer(Buffer dst);
    }
}
