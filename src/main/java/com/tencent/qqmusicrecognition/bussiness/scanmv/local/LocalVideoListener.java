package com.tencent.qqmusicrecognition.bussiness.scanmv.local;

import android.graphics.Bitmap;

import com.tencent.qqmusicrecognition.bussiness.scanmv.bussiness.databean.mv.MVRecognizeResponse;

/** Hears LocalProcess go through a video the user picked: its first frame, progress and result. */
public interface LocalVideoListener {
    void onFirstFrame(Bitmap bitmap);

    void onProcess(float percent);

    void onSucceed(MVRecognizeResponse response);

    void onFailed(int errorCode);

    void onClosed();
}
