package com.tencent.qqmusicrecognition.bussiness.video.contoller;

/** The player screen as a controller component: it answers the controller's single and double taps. */
public interface IPlayerActivity extends IControlComponent {
    void onSingleClick();

    void onDoubleClick();
}
