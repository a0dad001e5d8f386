package com.tencent.qqmusicrecognition.bussiness.video.helper;

import android.view.View;

/** Sizes a video's view to the video's aspect within the space it is given. */
public final class MeasureHelper {
    public int mVideoWidth;
    public int mVideoHeight;

    /** The width and height the view takes; the whole space until the video's size is known. */
    public int[] doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0 && width > 0 && height > 0) {
            if ((long) mVideoWidth * height > (long) width * mVideoHeight) {
                height = (int) ((long) width * mVideoHeight / mVideoWidth);
            } else {
                width = (int) ((long) height * mVideoWidth / mVideoHeight);
            }
        }
        return new int[]{width, height};
    }
}
