package com.tencent.qqmusicrecognition.bussiness.video.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.video.contoller.ControlWrapper;
import com.tencent.qqmusicrecognition.bussiness.video.contoller.IControlComponent;

/**
 * The gesture overlay of the video controller: the seek position, brightness or volume a slide
 * sets (filled in by the controller), shown while the slide lasts.
 */
public final class VideoGestureView extends FrameLayout implements IControlComponent {
    public ControlWrapper controlWrapper;

    public VideoGestureView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.video_gesture_view, this, true);
        findViewById(R.id.center_container).setVisibility(GONE);
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    /** The slide ended: the overlay goes. */
    public void onStopSlide() {
        findViewById(R.id.center_container).setVisibility(GONE);
    }
}
