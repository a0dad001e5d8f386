package com.tencent.aisee.callback;

/**
 * Told when a shake has been taken and the feedback dialog is about to open.
 */
public interface OnShakeListener {
    void onShakeFinished();
}
