package com.tencent.qqmusic.mediaplayer;

import android.os.SystemClock;

import com.tencent.qqmusic.mediaplayer.listener.AudioListener;

/**
 * 播放器基类
 */
public abstract class BasePlayer {

    long startTime = 0;
    long duration = 0;

    boolean isPaused = false;

    /**
     * 获取当前播放时长
     *
     * @return long，毫秒
     */
    public final long getCurPlayTime() {
        // startTime stays 0 until a subclass's start() sets it, so a player that was never started
        // reports 0.
        if (startTime <= 0) {
            return 0;
        }

        // pause() has already added the running interval into duration, so the clock is not read
        // while paused.
        if (isPaused) {
            return duration;
        }

        // For example, duration 3000 ms and start() called 2000 ms ago gives 5000 ms.
        return duration
                + (SystemClock.elapsedRealtime() - startTime);
    }

    /**
     * 设置播放状态
     *
     * @param state 播放状态
     */
    protected abstract void setState(int state);

    /**
     * 获取当前播放位置
     *
     * @return long，当前播放的实际位置
     * @throws IllegalStateException
     */
    public abstract long getCurrentPosition() throws IllegalStateException;

    /**
     * 跳到指定播放位置
     *
     * @param pos 播放位置
     * @throws IllegalStateException
     */
    public abstract void seekTo(int pos) throws IllegalStateException;

    /**
     * 开始播放
     *
     * @throws IllegalStateException
     */
    public abstract void start() throws IllegalStateException;

    /**
     * 添加回调
     *
     * @param l AudioListener
     * @see AudioListener
     */
    public abstract void addListener(AudioListener l);

}
