package com.tencent.blackkey.platform;

import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;

/**
 * The host's TextureView as a device's hardware-accelerated window gives it: available (its surface
 * texture made) once it is attached to a window. Robolectric draws in software, where a texture view
 * never gets its surface.
 */
@Implements(TextureView.class)
public class ShadowAttachedTextureView extends ShadowView {
    @RealObject
    private TextureView realTextureView;

    @Implementation
    protected boolean isAvailable() {
        return realTextureView.isAttachedToWindow();
    }
}
