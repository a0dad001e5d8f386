/*
 * Moves a danmu right by 1.5 times its speed each frame, without checking paused. Once x reaches
 * track.width plus the danmu width, it marks the danmu dead instead.
 */
package com.tencent.qqmusicrecognition.bussiness.danmu.motion;

import com.tencent.qqmusicrecognition.bussiness.danmu.core.Danmu;
import com.tencent.qqmusicrecognition.bussiness.danmu.track.Track;

public final class RightScrollMotion extends DanmuPainter {

    @Override
    protected final void updatePosition(Danmu danmu, Track track) {
        if (danmu.x >= track.width + danmu.width) {
            danmu.setAlive(false);
        } else {
            danmu.x += (danmu.speed * 1.5f);
        }
    }

}
