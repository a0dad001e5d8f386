package com.tencent.blackkey.platform;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Test host: a TextureView's surface is there and its content is the camera's picture (Camera) while
 * there is one. Without a picture it is as a device's hardware-accelerated window gives it: once
 * attached to a window it is available, has its surface texture and tells its listener so; Robolectric
 * draws in software, where a texture view never gets its surface.
 */
@Implements(TextureView.class)
public class ShadowCameraView extends ShadowTextureView {
    @RealObject
    private TextureView view;
    private SurfaceTexture texture;

    @Implementation
    protected boolean isAvailable() {
        return Camera.picture() != null || view.isAttachedToWindow();
    }

    @Implementation
    protected void onAttachedToWindow() {
        reflector(TextureViewReflector.class, view).onAttachedToWindow();
        TextureView.SurfaceTextureListener listener = view.getSurfaceTextureListener();
        if (Camera.picture() == null && listener != null) {
            listener.onSurfaceTextureAvailable(view.getSurfaceTexture(), view.getWidth(), view.getHeight());
        }
    }

    @Implementation
    protected SurfaceTexture getSurfaceTexture() {
        if (isAvailable() && texture == null) {
            texture = new SurfaceTexture(false);
        }
        return texture;
    }

    @Implementation
    protected Bitmap getBitmap() {
        Bitmap picture = Camera.picture();
        if (picture == null) {
            return null;
        }
        // As on a device, the view has no frame before it is laid out (the page's capture frame is
        // mapped from the first frame, and is empty while the views have no size).
        return view.getWidth() > 0 && view.getHeight() > 0
                ? Bitmap.createScaledBitmap(picture, view.getWidth(), view.getHeight(), true)
                : null;
    }

    @ForType(TextureView.class)
    interface TextureViewReflector {
        @Direct
        void onAttachedToWindow();
    }
}
