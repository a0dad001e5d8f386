/*
 * Draws live danmu onto a Canvas, one horizontal track per row. Items arrive in items from
 * DanmuDispatcher. Each draw pass walks at most the first 30, drops dead ones and places each new
 * item on its track once the track's last item in the same direction has moved far enough away.
 * Placed items go to the motion drawer registered for their motionType. Call setConfig and then
 * resize before the first draw: drawing indexes into tracks, and resize reads the speed from
 * config.
 */
package com.tencent.qqmusicrecognition.bussiness.danmu.draw;

import android.content.Context;
import android.graphics.Canvas;

import com.tencent.qqmusicrecognition.bussiness.danmu.option.config.DanmuConfig;
import com.tencent.qqmusicrecognition.bussiness.danmu.core.Danmu;
import com.tencent.qqmusicrecognition.bussiness.danmu.motion.LeftScrollMotion;
import com.tencent.qqmusicrecognition.bussiness.danmu.motion.RightScrollMotion;
import com.tencent.qqmusicrecognition.bussiness.danmu.track.Track;
import com.tencent.qqmusicrecognition.bussiness.danmu.util.DimenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class DanmuPainter {
    public DanmuConfig config;
    /**
     * Keyed by motionType: 1 is the left-scroll drawer and 2 the right-scroll drawer, matching the
     * two branches in drawItems.
     */
    public HashMap<Integer, com.tencent.qqmusicrecognition.bussiness.danmu.motion.DanmuPainter> drawers = new HashMap<>();
    /**
     * Filled by the dispatcher's handler; drawItems removes dead items from it.
     */
    volatile ArrayList<Danmu> items = new ArrayList<>();
    /**
     * 是否正在绘制
     */
    boolean drawing;
    private Context context;
    private Track[] tracks;

    public DanmuPainter(Context context) {
        this.context = context.getApplicationContext();
        LeftScrollMotion leftScrollMotion = new LeftScrollMotion();
        RightScrollMotion rightScrollMotion = new RightScrollMotion();
        this.drawers.put(2, rightScrollMotion);
        this.drawers.put(1, leftScrollMotion);
        this.resetDrawers(false);
    }

    private void resetDrawers(boolean empty) {
        Iterator<Integer> it = this.drawers.keySet().iterator();
        while (it.hasNext()) {
            this.drawers.get(it.next()).skipLowPriority = false;
        }
    }

    public final void draw(Canvas canvas) {
        this.drawItems(this.items, canvas);
    }

    private synchronized void drawItems(ArrayList<Danmu> arrayList, Canvas canvas) {
        this.drawing = true;
        if (arrayList != null && arrayList.size() != 0) {
            int i = 0;
            // The bound is re-read on every pass, so removals shrink it. i only moves past live
            // items, so after a removal the next item slides into slot i and is checked next. For
            // example, [dead A, B] removes A and then draws B at index 0.
            while (i < Math.min(arrayList.size(), 30)) {
                Danmu danmuItem = arrayList.get(i);
                if (danmuItem.alive) {
                    int motionType = danmuItem.motionType;
                    com.tencent.qqmusicrecognition.bussiness.danmu.motion.DanmuPainter drawer = this.drawers.get(motionType);
                    //获取对应的轨道
                    Track track = this.tracks[danmuItem.trackIndex];
                    //标记为false说明还没有放到轨道去
                    if (!danmuItem.placed) {
                        //设置一样的速度
                        danmuItem.speed = track.speed;
                        if (danmuItem.motionType == 1) {
                            int gap = 0;
                            //如果轨道的上一条向左滑动的弹幕不为空
                            if (track.prevItem != null) {
                                //计算与上一条弹幕的间隔
                                gap = (int) (track.width - track.prevItem.x - track.prevItem.width);
                            }
                            //如果没有上一条向左滑动的弹幕、它已失效，或与它的间隔大于最小间距
                            if (track.prevItem == null || !track.prevItem.alive || gap > track.minGap) {
                                //将其放行
                                danmuItem.placed = true;
                                //将该弹幕设置为最新的prevItem
                                track.prevItem = danmuItem;
                            }
                        } else if (danmuItem.motionType == 2) {
                            int gap = 0;
                            if (track.nextItem != null) {
                                // For right-moving items the gap is how far the last one has
                                // travelled from the left edge. An x of 50 against minGap 60 keeps
                                // the new item waiting.
                                gap = (int) track.nextItem.x;
                            }
                            // An item that is not placed stays in items and is tried again on the
                            // next frame.
                            if (track.nextItem == null || !track.nextItem.alive || gap > track.minGap) {
                                danmuItem.placed = true;
                                track.nextItem = danmuItem;
                            }
                        }
                    }
                    // Only placed items are drawn, so a waiting item stays invisible but keeps its
                    // slot in the list.
                    if (danmuItem.placed) {
                        drawer.draw(canvas, danmuItem, track);
                    }
                    i++;
                } else {
                    arrayList.remove(i);
                }
            }
            this.drawing = false;
        }
    }


    public final void resize(int width, int height) {
        // Track count is the height divided by the row height. With height 600 and a row height of
        // 120 there are 5 tracks, with tops 0, 120, 240, 360 and 480. A height smaller than one
        // row gives no tracks.
        int defaultHeight = DimenUtil.getDefaultHeight(this.context, 40);
        int length = height / defaultHeight;
        this.tracks = new Track[length];
        for (int i = 0; i < length; i++) {
            Track track = new Track();
            track.width = width;
            track.height = defaultHeight;
            // Reads config, so setConfig must come first. Each resize replaces every track and
            // drops their prevItem and nextItem links.
            track.speed = this.config.getSpeed();
            track.top = i * defaultHeight;
            this.tracks[i] = track;
        }
    }
}
