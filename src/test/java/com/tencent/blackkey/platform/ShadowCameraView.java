package com.tencent.blackkey.platform;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTextureView;

/** Test host: a TextureView's surface is there and its content is the camera's picture (Camera) while there is one. */
@Implements(TextureView.class)
public class ShadowCameraView extends ShadowTextureView {
    @RealObject
    private TextureView view;
    private SurfaceTexture texture;

    @Implementation
    protected boolean isAvailable() {
        return Camera.picture() != null;
    }

    @Implementation
    protected SurfaceTexture getSurfaceTexture() {
        if (Camera.picture() != null && texture == null) {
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
        return view.getWidth() > 0 && view.getHeight() > 0
                ? Bitmap.createScaledBitmap(picture, view.getWidth(), view.getHeight(), true)
                : picture.copy(Bitmap.Config.ARGB_8888, true);
    }
}
