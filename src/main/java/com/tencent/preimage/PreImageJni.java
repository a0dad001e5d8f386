package com.tencent.preimage;

/**
 * The scan's native image preparation: scales a camera frame (RGB bytes) to the 224x224 RGB image
 * that the scan model reads. Its library is libpreimage.
 */
public final class PreImageJni {
    static {
        System.loadLibrary("preimage");
    }

    public native void processImg(byte[] rgb, int width, int height, byte[] out);
}
