// Stands in for the player SDK's core player (not served): the controls CommonPlayer calls on a
// DecodeOwner's core. The decode loop itself runs in DecodeOwner.run.
package com.tencent.qqmusic.mediaplayer;

import com.tencent.qqmusic.mediaplayer.listener.AudioListener;

import java.util.concurrent.CopyOnWriteArrayList;

public final class CorePlayer {
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_PAUSED = 5;
    public static final int STATE_STOPPED = 6;
    public static final int STATE_END = 7;

    private final DecodeOwner owner;
    final CopyOnWriteArrayList<AudioListener> listeners = new CopyOnWriteArrayList<>();
    final Object lock = new Object();
    int playState = STATE_PREPARED;
    long pendingSeek = -1;
    volatile long positionMs;

    CorePlayer(DecodeOwner owner) {
        this.owner = owner;
    }

    public void play() {
        synchronized (lock) {
            if (playState == STATE_PREPARED || playState == STATE_PAUSED) {
                playState = STATE_PLAYING;
                lock.notifyAll();
                owner.post(() -> owner.callback.onStarted(owner));
            }
        }
    }

    public void pause() {
        synchronized (lock) {
            if (playState == STATE_PLAYING) {
                playState = STATE_PAUSED;
                lock.notifyAll();
                owner.post(() -> owner.callback.onPaused(owner));
            }
        }
    }

    public void stop() {
        synchronized (lock) {
            if (playState != STATE_STOPPED) {
                playState = STATE_STOPPED;
                lock.notifyAll();
                owner.post(() -> owner.callback.onStopped(owner));
            }
        }
    }

    public void seek(int positionMs) {
        synchronized (lock) {
            pendingSeek = Math.max(0, positionMs);
            lock.notifyAll();
        }
    }

    public long getCurrentPosition() {
        return positionMs;
    }

    public int getSessionId() {
        return System.identityHashCode(owner);
    }

    public void addListener(AudioListener l) {
        listeners.addIfAbsent(l);
    }

    public void removeListener(AudioListener l) {
        listeners.remove(l);
    }

    public int getPlayState() {
        synchronized (lock) {
            return playState;
        }
    }

    public boolean isInit() {
        return true;
    }
}
