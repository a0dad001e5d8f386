package com.tencent.aisee.callback;

/**
 * Receives the file path of a captured screenshot in place of the feedback screen.
 */
public interface ScreenShotListener {
    void onScreenShot(String filePath);
}
