package com.tencent.qqmusicrecognition.bussiness.scanmv.imagevector;

import android.graphics.Bitmap;

/** Turns a camera frame into the image vector that the scan server matches. */
public interface ImageProcessor {
    void open();

    void close();

    /** The frame's vector as little-endian float bytes, or null when the processor is not open. */
    byte[] computeImageFeature(Bitmap bitmap);

    interface ImageProcessorListener {
        void onProcessed(byte[] imageFeature, long spendTime, long cutSpendTime);
    }
}
