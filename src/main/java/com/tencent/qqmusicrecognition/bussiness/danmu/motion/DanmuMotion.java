/*
 * Holds a public paused flag that pause and resume toggle; LeftScrollMotion reads it to hold a
 * danmu in place.
 */
package com.tencent.qqmusicrecognition.bussiness.danmu.motion;

abstract class DanmuMotion {

    public boolean paused = false;

    public void pause() {
        this.paused = true;
    }

    public void resume() {
        this.paused = false;
    }

}
