/*
 * Wires the danmu pieces together: a queue, a painter, a draw thread that signals the Expirable,
 * and a dispatcher that moves items from the queue to the painter. Callers set the config, resize
 * to the view size, call start once and pass each Canvas to draw.
 */
package com.tencent.qqmusicrecognition.bussiness.danmu.track;

import android.content.Context;
import android.graphics.Canvas;

import com.tencent.qqmusicrecognition.bussiness.danmu.option.config.DanmuConfig;
import com.tencent.qqmusicrecognition.bussiness.danmu.callback.Expirable;
import com.tencent.qqmusicrecognition.bussiness.danmu.draw.DanmuDispatcher;
import com.tencent.qqmusicrecognition.bussiness.danmu.draw.DanmuPainter;
import com.tencent.qqmusicrecognition.bussiness.danmu.draw.DanmuQueue;
import com.tencent.qqmusicrecognition.bussiness.danmu.draw.DrawThread;

public final class DanmuController {
    public DanmuPainter painter;

    public DanmuQueue queue;

    private DrawThread drawThread;

    public DanmuDispatcher dispatcher;

    /**
     * 是否已启动
     */
    private boolean started;

    public DanmuController(Context context, Expirable expirable) {
        this.painter = new DanmuPainter(context);
        this.queue = new DanmuQueue(context);
        this.drawThread = new DrawThread(this.painter, expirable);
        this.dispatcher = new DanmuDispatcher(this.queue, this.painter);

    }

    public final void start() {
        if (!this.started) {
            this.started = true;
            this.drawThread.start();
            this.dispatcher.start();
        }
    }

    /** Ends the draw thread; the view is gone. */
    public final void stop() {
        this.drawThread.quit();
    }

    /**
     * Must come before resize, because DanmuPainter.resize reads the speed from this config.
     */
    public final void setConfig(DanmuConfig config) {
        this.painter.config = config;
    }

    public final void resize(int width, int height) {
        // Both get the same width and height, so their track arrays match index for index.
        this.queue.resize(width, height);
        this.painter.resize(width, height);
    }

    public final void draw(Canvas canvas) {
        this.drawThread.drawFrame(canvas);
    }
}
