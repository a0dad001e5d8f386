/*
 * Owns a HandlerThread with a Handler, and optionally a Messenger, and forwards every message it
 * receives to the supplied callback. The constructor stores its settings and calls start.
 * getHandler and getMessenger call start again, so they rebuild whatever is missing. start is
 * synchronized, so concurrent callers create the HandlerThread at most once.
 */
package com.tencent.base.os;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Messenger;

public final class MessageThread implements Handler.Callback {
    private HandlerThread thread;
    private String name;
    private Handler handler;
    private Handler.Callback callback;
    private Messenger messenger;
    private boolean needsMessenger;
    /**
     * Passed to HandlerThread as the thread priority; it is 0 when the three-argument constructor
     * is used.
     */
    private int priority = 0;

    public MessageThread(String name, boolean needsMessenger, int priority, Handler.Callback callback) {
        this.name = name;
        if (this.thread != null && this.thread.isAlive()) {
            this.thread.setName(name);
        }
        this.needsMessenger = needsMessenger;
        this.priority = priority;
        this.callback = callback;
        start();
    }

    public MessageThread(String name, boolean needsMessenger, Handler.Callback callback) {
        this(name, needsMessenger, 0, callback);
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Without a callback, every message is reported as unhandled by returning false.
        if (this.callback != null) {
            return this.callback.handleMessage(message);
        }
        return false;
    }

    private synchronized void start() {
        // already running with everything that was requested
        if (this.thread != null && this.thread.isAlive() && this.handler != null
                && (!this.needsMessenger || this.messenger != null)) {
            return;
        }
        if (this.thread == null) {
            this.thread = new HandlerThread(this.name, this.priority);
        }
        if (!this.thread.isAlive()) {
            this.thread.start();
        }
        if (this.thread.isAlive()) {
            // getLooper blocks until the new thread has prepared its looper, so this handler runs
            // messages on that thread; each pass that gets past the early return replaces the
            // previous handler.
            this.handler = new Handler(this.thread.getLooper(), this);
        }
        if (this.needsMessenger && this.handler != null) {
            // A Messenger wraps the handler so that other processes can send it messages through
            // Binder.
            this.messenger = new Messenger(this.handler);
        }
    }

    public final Handler getHandler() {
        start();
        return this.handler;
    }

    public final Messenger getMessenger() {
        start();
        return this.messenger;
    }
}
