package com.tencent.blackkey.platform;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's TextureView as a device's hardware-accelerated window gives it: once attached to a
 * window it is available and tells its listener so (the surface texture itself is not made).
 * Robolectric draws in software, where a texture view never gets its surface.
 */
@Implements(TextureView.class)
public class ShadowAttachedTextureView extends ShadowView {
    @RealObject
    private TextureView realTextureView;

    @Implementation
    protected boolean isAvailable() {
        return realTextureView.isAttachedToWindow();
    }

    @Implementation
    protected void onAttachedToWindow() {
        reflector(TextureViewReflector.class, realTextureView).onAttachedToWindow();
        TextureView.SurfaceTextureListener listener = realTextureView.getSurfaceTextureListener();
        if (listener != null) {
            listener.onSurfaceTextureAvailable(realTextureView.getSurfaceTexture(), realTextureView.getWidth(), realTextureView.getHeight());
        }
    }

    @ForType(TextureView.class)
    interface TextureViewReflector {
        @Direct
        void onAttachedToWindow();
    }
}
