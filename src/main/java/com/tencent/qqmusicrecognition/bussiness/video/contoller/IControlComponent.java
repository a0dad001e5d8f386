package com.tencent.qqmusicrecognition.bussiness.video.contoller;

import android.view.View;

/** A part of a video controller's face: it gets the controller's wrapper and is shown or hidden with it. */
public interface IControlComponent {
    void attach(ControlWrapper controlWrapper);

    View getView();

    void onVisibilityChanged(boolean visible);
}
