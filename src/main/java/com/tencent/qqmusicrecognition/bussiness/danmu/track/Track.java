/*
 * One row of the danmu area: its bounds, scroll speed, minimum spacing and the newest item placed
 * in each direction.
 */
package com.tencent.qqmusicrecognition.bussiness.danmu.track;

import com.tencent.qqmusicrecognition.bussiness.danmu.core.Danmu;

public final class Track {
    public Danmu nextItem; //向右滑动的弹幕
    public Danmu prevItem; //向左滑动的弹幕
    public float speed = (float) 3;
    public int top;
    public int height;
    public int minGap = 60;
    public int width;
}
