/*
 * Runs a background loop that keeps signalling an Expirable while the painter holds danmu; it
 * draws nothing itself. Frames are painted only when drawFrame is called with a Canvas, which
 * passes through to DanmuPainter.draw. The loop sleeps in 100 ms steps when there is nothing to
 * draw or it is paused. It ends once quit clears running.
 */
package com.tencent.qqmusicrecognition.bussiness.danmu.draw;

import android.graphics.Canvas;

import com.tencent.qqmusicrecognition.bussiness.danmu.callback.Expirable;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantLock;

public final class DrawThread extends Thread {
    /**
     * volatile so that a quit call from another thread is seen by the loop.
     */
    private volatile boolean running;

    private boolean paused = false;

    private DanmuPainter painter;

    /**
     * Held weakly so the thread does not keep the callback's owner alive. Once the callback is
     * collected, the loop goes on without signalling.
     */
    private volatile WeakReference<Expirable> callbackRef;

    private ReentrantLock lock = new ReentrantLock();

    public DrawThread(DanmuPainter danmuPainter, Expirable expirable) {
        this.painter = danmuPainter;
        this.callbackRef = new WeakReference<>(expirable);
        this.running = true;
    }

    public final void quit() {
        this.running = false;
    }

    public final void drawFrame(Canvas canvas) {
        if (this.painter != null) {
            this.painter.draw(canvas);
        }
    }

    @Override
    public final void run() {
        super.run();
        while (true) {
            if (this.running) {
                DanmuPainter danmuPainter = this.painter;
                boolean empty = false;
                //没有弹幕时标记为未在绘制并进入等待
                if (danmuPainter.items == null || danmuPainter.items.size() == 0) {
                    danmuPainter.drawing = false;
                    empty = true;
                }
                if (empty || this.paused) {
                    try {
                        // An interruption is only logged and the loop continues; only running
                        // stops it.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {

                    lock.lock();
                    try {
                        // If the callback has been collected, this pass does nothing and the loop
                        // comes straight back.
                        if (this.callbackRef != null && this.callbackRef.get() != null) {
                            Expirable expirable = this.callbackRef.get();
                            expirable.expire();
                        }
                    } finally {
                        lock.unlock();
                    }

                }
            } else {
                return;
            }
        }
    }


}
