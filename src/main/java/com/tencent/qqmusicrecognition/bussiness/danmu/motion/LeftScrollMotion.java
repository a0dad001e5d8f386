/*
 * Moves a danmu left by its speed each frame unless paused, marking it dead instead once it has
 * scrolled off the left edge.
 */
package com.tencent.qqmusicrecognition.bussiness.danmu.motion;

import com.tencent.qqmusicrecognition.bussiness.danmu.core.Danmu;
import com.tencent.qqmusicrecognition.bussiness.danmu.track.Track;

public final class LeftScrollMotion extends DanmuPainter {

    @Override
    protected final void updatePosition(Danmu danmu, Track track) {
        // With x = -90, width 100 and speed 10, the step reaches -100, so the danmu dies instead
        // of moving.
        if (danmu.x - danmu.speed <= -danmu.width) {
            danmu.setAlive(false);
        } else {
            danmu.x = this.paused ? danmu.x : danmu.x - danmu.speed;
        }
    }
}
