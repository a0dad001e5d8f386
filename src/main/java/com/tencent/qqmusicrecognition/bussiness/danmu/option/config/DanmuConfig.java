package com.tencent.qqmusicrecognition.bussiness.danmu.option.config;

/**
 * The bullet comments' settings: the speed (pixels a frame) that the painter gives each track.
 */
public class DanmuConfig {
    private float speed = 3f;

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
