/*
 * A TextureView whose measured size comes from its MeasureHelper, so the video keeps its aspect
 * within the space the parent offers.
 */
package com.tencent.qqmusicrecognition.bussiness.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import com.tencent.qqmusicrecognition.bussiness.video.helper.MeasureHelper;

/** The texture the video is drawn on, sized to the video's aspect. */
public final class RenderTextureView extends TextureView {
    public final MeasureHelper measureHelper = new MeasureHelper();

    public RenderTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For a 1920×1080 video in 1080×1920 space, the width stays 1080 and the height becomes
        // 1080×1080/1920 = 607.
        int[] size = measureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size[0], size[1]);
    }
}
