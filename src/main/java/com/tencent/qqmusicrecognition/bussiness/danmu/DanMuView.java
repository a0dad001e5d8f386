package com.tencent.qqmusicrecognition.bussiness.danmu;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqmusicrecognition.bussiness.danmu.callback.Expirable;
import com.tencent.qqmusicrecognition.bussiness.danmu.core.Danmu;
import com.tencent.qqmusicrecognition.bussiness.danmu.draw.DanmuDispatcher;
import com.tencent.qqmusicrecognition.bussiness.danmu.option.config.DanmuConfig;
import com.tencent.qqmusicrecognition.bussiness.danmu.option.layout.ItemLayouter;
import com.tencent.qqmusicrecognition.bussiness.danmu.track.DanmuController;

/**
 * The view the bullet comments fly over: it owns a DanmuController, gives it its size as tracks,
 * hands it the added items and draws a frame each time the draw thread marks the last one expired.
 */
public class DanMuView extends View implements Expirable {
    public final DanmuController controller;
    private static final long FRAME_MS = 16;
    private volatile boolean expired;

    public DanMuView(Context context) {
        this(context, null);
    }

    public DanMuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        controller = new DanmuController(context, this);
        controller.setConfig(new DanmuConfig());
        controller.queue.layouter = new ItemLayouter();
        controller.start();
    }

    /** Queues an item; it enters a track at the dispatcher's next poll. */
    public void add(Danmu danmu) {
        DanmuDispatcher.DispatchPayload payload = new DanmuDispatcher.DispatchPayload();
        payload.item = danmu;
        payload.index = -1;
        controller.dispatcher.handler.obtainMessage(2, payload).sendToTarget();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        controller.resize(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        expired = false;
        controller.draw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        controller.stop();
    }

    @Override
    public boolean isExpired() {
        return expired;
    }

    @Override
    public void expire() {
        if (!expired) {
            expired = true;
            postInvalidate();
        } else {
            // the frame asked for is not drawn yet: the draw thread waits a frame instead of spinning
            try {
                Thread.sleep(FRAME_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
