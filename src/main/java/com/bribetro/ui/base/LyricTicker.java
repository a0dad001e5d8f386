package com.bribetro.ui.base;

/**
 * onTick is called from the timer thread, and on seek while stopped. Returning PAUSE pauses the
 * timer.
 */
public interface LyricTicker {

    /** 返回值标记 */
    public final static int SUCCESS = 0;
    public final static int PAUSE = -2;

    /**
     * 处理时钟
     *
     * @return 处理结果状态, {@link #SUCCESS} or {@link #PAUSE}
     */
    public int onTick(long currentTime);
}
