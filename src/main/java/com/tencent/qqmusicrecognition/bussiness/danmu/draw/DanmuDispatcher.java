/*
 * Feeds queued danmu into the painter on a repeating 100 ms cycle driven by an Android Handler.
 * start() creates the handler, which posts message 1 at once. Each message 1 moves whatever
 * DanmuQueue.pollItems returns into DanmuPainter.items and then posts itself again. Message 2
 * carries a DispatchPayload and inserts its item into the queue's item list while holding the
 * queue's lock, so items can be handed in from other threads through the handler.
 */
package com.tencent.qqmusicrecognition.bussiness.danmu.draw;

import android.os.Handler;
import android.os.Message;

import com.tencent.qqmusicrecognition.bussiness.danmu.core.Danmu;

import java.util.ArrayList;

public final class DanmuDispatcher {
    /**
     * Null until start() is called, so anyone sending message 2 has to wait for that.
     */
    public DispatchHandler handler;
    DanmuPainter painter;
    DanmuQueue queue;

    public DanmuDispatcher(DanmuQueue danmuQueue, DanmuPainter danmuPainter) {
        this.painter = danmuPainter;
        this.queue = danmuQueue;
    }

    /**
     * The handler uses the no-argument Handler constructor, so it runs on the Looper of the thread
     * that calls this.
     */
    public final void start() {
        this.handler = new DispatchHandler(this);
    }

    public static final class DispatchHandler extends Handler {
        private final int delayMs = 100;
        private DanmuDispatcher dispatcher;

        DispatchHandler(DanmuDispatcher dispatcher) {
            this.dispatcher = dispatcher;
            // Message 1 reposts itself from handleMessage, so this single send starts a cycle that
            // keeps running.
            this.obtainMessage(1).sendToTarget(); //立即运行
        }

        @Override
        public final void handleMessage(Message message) {

            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    if (this.dispatcher != null && this.dispatcher.painter != null) {
                        if (this.dispatcher.queue != null) {
                            //看看有没有需要放入弹幕队列的
                            ArrayList<Danmu> pollItems = this.dispatcher.queue.pollItems();
                            if (pollItems != null) {
                                //如果有，添加到弹幕绘制
                                DanmuPainter danmuPainter = this.dispatcher.painter;
                                if (pollItems != null && pollItems.size() > 0) {
                                    danmuPainter.items.addAll(pollItems);
                                }
                            }
                        }
                        // Rescheduling happens only inside the null check, so a missing dispatcher
                        // or painter ends the cycle for good.
                        Message obtainMessage = obtainMessage();
                        obtainMessage.what = 1;
                        sendMessageDelayed(obtainMessage, delayMs);
                    }
                    return;
                case 2:
                    if (this.dispatcher != null && (message.obj instanceof DispatchPayload)) {
                        DispatchPayload dispatchPayload = (DispatchPayload) message.obj;
                        DanmuQueue danmuQueue = this.dispatcher.queue;
                        int index = dispatchPayload.index;
                        Danmu danmuItem = dispatchPayload.item;
                        danmuQueue.lock.lock();
                        try {
                            // A negative index appends the item. Index 0 puts it first, so [A, B]
                            // becomes [item, A, B]. An index above the list size makes
                            // ArrayList.add throw.
                            if (index >= 0) {
                                danmuQueue.items.add(index, danmuItem);
                            } else {
                                danmuQueue.items.add(danmuItem);
                            }
                        } finally {
                            danmuQueue.lock.unlock();
                        }
                    }
                    return;
                default:
                    return;
            }
        }
    }

    public static final class DispatchPayload {
        public Danmu item;
        public int index;
    }

}
