/*
 * Holds danmu waiting to be shown and hands them to the dispatcher in batches. pollItems takes
 * from pendingItems when it has any, otherwise from items. It runs each item through the layouter
 * against this queue's own tracks and returns them as a new list. layouter must be set and resize
 * must have run before a poll finds items.
 */
package com.tencent.qqmusicrecognition.bussiness.danmu.draw;

import android.content.Context;

import com.tencent.qqmusicrecognition.bussiness.danmu.option.layout.ItemLayouter;
import com.tencent.qqmusicrecognition.bussiness.danmu.core.Danmu;
import com.tencent.qqmusicrecognition.bussiness.danmu.track.Track;
import com.tencent.qqmusicrecognition.bussiness.danmu.util.DimenUtil;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class DanmuQueue {
    /**
     * Written by the dispatcher's message 2 while it holds lock.
     */
    volatile ArrayList<Danmu> items = new ArrayList<>();

    public ItemLayouter layouter;

    ReentrantLock lock = new ReentrantLock();
    private Context context;
    private Track[] tracks;
    private volatile ArrayList<Danmu> pendingItems = new ArrayList<>();

    public DanmuQueue(Context context) {
        this.context = context.getApplicationContext();
    }

    public final synchronized ArrayList<Danmu> pollItems() {
        ArrayList<Danmu> arrayList;
        if (this.pendingItems.size() == 0 && this.items.size() == 0) {
            arrayList = null;
        } else {
            // pendingItems takes priority; items is drained only when pendingItems is empty.
            arrayList = this.pendingItems.size() > 0 ? this.pendingItems : this.items;
            ArrayList<Danmu> polled = new ArrayList<>();
            while (Math.min(arrayList.size(), 30) > 0) {
                // Items are taken from the head, so arrival order is kept, and each one is laid
                // out before it is returned.
                Danmu danmuItem = arrayList.get(0);
                this.layouter.layout(danmuItem, this.tracks);
                polled.add(danmuItem);
                arrayList.remove(0);
            }
            if (polled.size() > 0) {
                arrayList = polled;
            } else {
                // Returns null rather than an empty list when nothing was taken, and the
                // dispatcher checks for null.
                arrayList = null;
            }
        }
        return arrayList;
    }


    public final void resize(int width, int height) {
        int defaultHeight = DimenUtil.getDefaultHeight(this.context, 40); //计算矩形高度
        int length = height / defaultHeight; //计算分了几个矩形
        // Same row layout as DanmuPainter.resize, but these tracks keep the default speed and only
        // feed the layouter.
        this.tracks = new Track[length]; //创建对应长度的track数组
        for (int i = 0; i < length; i++) {
            Track track = new Track(); //track代表一行
            track.width = width; //重新设置宽度
            track.height = defaultHeight; //重新设置高度
            track.top = i * defaultHeight; //计算矩形左上角纵轴坐标
            this.tracks[i] = track;
        }
    }

}
