/*
 * Main-looper Handler that owns a java.util.Timer driving a LyricTicker: each period the timer
 * thread calls onTick with the current playback time and posts either a redraw or a pause request
 * back here. Playback time is wall-clock time minus baseTime, which seek resets. Timer state moves
 * between stop, pause and start only through messages handled under one lock, and the visibility
 * messages also pause or resume the timer.
 */
package com.bribetro.ui.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.bribetro.util.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 处理渲染歌词的消息，定时器在这里管理
 */
public final class RenderHandler extends Handler {

    public String TAG = "RenderHandler20";

    /** 负责不停的刷界面 */
    private Timer timer;
    /**
     * A cancelled Timer cannot be rescheduled, so the timer and task are recreated on every start.
     */
    private TimerTask timerTask;

    /** 同步量 */
    private final Object lock = new Object();

    /** 0-停止， 1-暂停，2-正常工作，根据这个来处理一些消息 */
    private int timerState = 0;

    private final View view;
    private LyricTicker callback;
    /**
     * Always at least 50 ms.
     */
    private final int refreshPeriod;

    /**
     * 相对于真实播放时间的数据(System.currentTimeMillis时间)
     */
    long baseTime = System.currentTimeMillis();

    /**
     * 播放速率，1.0为正常速度
     */
    private float playbackRate = 1.0f;

    /**
     * 按播放速率换算时间时的偏移
     */
    private long rateOffset = 0;

    /** refresh时，是否传递View.invalidate()，可以关掉，不刷界面，只是歌词内部变化 */
    public boolean refreshEnabled = true;

    /** RefreshView时，是否调用本身View.requestLayout() */
    public boolean layoutOnRefresh = true;

    /** 请求，timer on */
    static final int MSG_REFRESH_SEEK = 1;
    /**
     * The timer thread removes any pending copy before sending, so at most one redraw waits in the
     * queue.
     */
    public static final int MSG_REFRESH_VIEW = 0;
    public static final int MSG_START_TIMER = 33;
    public static final int MSG_STOP_TIMER = 34;
    /**
     * 暂停计时器
     */
    private static final int MSG_PAUSE_TIMER = 35;
    /**
     * Resume计时器
     */
    private static final int MSG_RESUME_TIMER = 36;

    /**
     * 监听View的VisibleVisual进行Timer的状态变化
     */
    static final int MSG_VISIBLE_LYRIC = 49;
    static final int MSG_INVISIBLE_LYRIC = 50;
    static final int MSG_GONE_LYRIC = 51;

    /** View的OnMeasure，Layout的请求 */
    public static final int MSG_ON_MEASURE = 52;

    public RenderHandler(View renderView,
            String viewTag,
            LyricTicker sayHiOnTimer,
            int millSecondInterval) {
        // Bound to the main looper so view calls in handleMessage run on the UI thread.
        super(Looper.getMainLooper());
        TAG += "[" + viewTag + "]";

        view = renderView;

        callback = sayHiOnTimer;

        // 低于50毫秒，认为渲染频率太高了。
        if (millSecondInterval < 50) {
            // Example: 30 becomes 50, while 100 stays 100.
            refreshPeriod = 50;
        }
        else {
            refreshPeriod = millSecondInterval;
        }

        // A null view or ticker is rejected after the fields are set.
        if (view == null || callback == null) {
            throw new RuntimeException("checkValid");
        }
    }

    @Override
    public final void handleMessage(android.os.Message msg) {

        synchronized (lock) {
            switch (msg.what) {
                // 1. 刷界面
                case MSG_REFRESH_VIEW:
                    if (refreshEnabled) {// 受控
                        if (layoutOnRefresh) {
                            // Runs before invalidate so a size change is measured again before the
                            // redraw.
                            view.requestLayout();
                        }
                        view.invalidate();
                    }
                    break;
                // 2. 渲染seek消息
                case MSG_REFRESH_SEEK:
                    // 1 Timer已经停止，手动刷一次，并post刷歌词消息message
                    if (timerState == STATE_STOP) {
                        Logger.info(TAG, "handleMessage MSG_REFRESH_SEEK(timer stopped, async draw.)");
                        // With no timer running, one tick at the seeked time plus one redraw keep
                        // the display in step.
                        callback.onTick(getCurrentTime());
                        removeMessages(MSG_REFRESH_VIEW);
                        sendEmptyMessage(MSG_REFRESH_VIEW);
                    }
                    else if (timerState == STATE_PAUSE) {// timer暂停时，恢复timer
                        Logger.info(TAG, "handleMessage MSG_REFRESH_SEEK(timer paused, start.)");
                        // Resuming works only because the state is pause.
                        sendEmptyMessage(MSG_RESUME_TIMER);
                    }
                    else {
                        // timer正在运行，下次计时会使用新的时间
                        Logger.info(TAG, "handleMessage MSG_REFRESH_SEEK(doing nothing.)");
                    }
                    break;
                case MSG_PAUSE_TIMER:
                    Logger.info(TAG, "handleMessage MSG_PAUSE_TIMER");
                    // Pause applies only to a running timer, and resume only to a paused one, so
                    // seek or visibility changes never revive a stopped timer.
                    if (timerState == STATE_START) {
                        cancelTimer();
                        timerState = STATE_PAUSE;
                    }
                    break;
                case MSG_RESUME_TIMER:
                    Logger.info(TAG, "handleMessage MSG_RESUME_TIMER");
                    if (timerState == STATE_PAUSE) {
                        // The null check keeps a second timer from starting.
                        if (timer == null) {
                            startTimer();
                            timerState = STATE_START;
                        }
                    }
                    break;
                case MSG_START_TIMER:
                    Logger.info(TAG, "handleMessage MSG_START_TIMER");
                    // Starts from either stop or pause, since both state values are below
                    // STATE_START.
                    if (timerState < STATE_START) {
                        if (timer == null) {
                            startTimer();
                            timerState = STATE_START;
                        }
                    }
                    break;
                case MSG_STOP_TIMER:
                    Logger.info(TAG, "handleMessage MSG_STOP_TIMER");
                    // Stop applies from any state and cancels the timer.
                    if (timerState != STATE_STOP) {
                        cancelTimer();
                        timerState = STATE_STOP;
                    }
                    break;
                case MSG_VISIBLE_LYRIC:
                    Logger.info(TAG, "handleMessage MSG_VISIBLE_LYRIC");
                    view.setVisibility(View.VISIBLE);
                    // Becomes a resume, which has effect only if the timer was paused.
                    this.sendEmptyMessage(MSG_RESUME_TIMER);
                    break;
                case MSG_INVISIBLE_LYRIC:
                    Logger.info(TAG, "handleMessage MSG_INVISIBLE_LYRIC");
                    view.setVisibility(View.INVISIBLE);
                    this.sendEmptyMessage(MSG_PAUSE_TIMER);
                    break;
                case MSG_GONE_LYRIC:
                    Logger.info(TAG, "handleMessage MSG_GONE_LYRIC");
                    view.setVisibility(View.GONE);
                    this.sendEmptyMessage(MSG_PAUSE_TIMER);
                    break;
                case MSG_ON_MEASURE:
                    Logger.info(TAG, "handleMessage MSG_ON_MEASURE");
                    view.requestLayout();
                    break;
            }
        }
    }

    /** 取消定时器 */
    private void cancelTimer() {
        try {
            // The task is cancelled before the timer; purge drops cancelled tasks and the field is
            // cleared so the next start builds a new timer. Errors are only logged.
            if (timerTask != null) {
                timerTask.cancel();
            }

            if (timer != null) {
                // TimerTask不能被重复调用的,所以只能new一个新的.
                timer.cancel();
                timer.purge();
                timer = null;
            }
        }
        catch (Exception e) {
            Logger.logThrowable(TAG, e);
        }
    }

    /**
     * start a new timer
     */
    private void startTimer() {
        try {
            timer = new Timer(TAG);
        }
        catch (OutOfMemoryError e) {
            Logger.logThrowable(TAG, e);
            try {
                // A single retry after running out of memory; if that also fails, a stop is
                // queued, and although the caller still marks STATE_START, the queued stop then
                // resets the state.
                timer = new Timer(TAG);
            }
            catch (Throwable e1) {
                sendEmptyMessage(MSG_STOP_TIMER);
                Logger.logThrowable(TAG, e1);
                return;
            }
        }
        if (timer != null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread, not the main thread; results reach the UI only
                    // through the posted messages. Return values other than PAUSE and SUCCESS post
                    // nothing.
                    int result = callback.onTick(getCurrentTime());
                    // 回调要求暂停时，暂停定时器
                    if (result == LyricTicker.PAUSE) {
                        sendEmptyMessage(MSG_PAUSE_TIMER);
                    }
                    else if (result == LyricTicker.SUCCESS) {
                        // 这里限制了 sendEmptyMessage(MSG_REFRESH_VIEW)在refreshPeriod毫秒级别
                        removeMessages(MSG_REFRESH_VIEW);
                        sendEmptyMessage(MSG_REFRESH_VIEW);
                    }
                }
            };
            // First tick after one period, then one tick per period with fixed delay.
            timer.schedule(timerTask, refreshPeriod, refreshPeriod);
        }
    }

    /**
     * The ordering matters, since the start case tests for a state below STATE_START.
     */
    public static final int STATE_STOP = 0;
    public static final int STATE_PAUSE = 1;
    public static final int STATE_START = 2;

    /**
     * 当前播放的时间戳
     */
    public final long getCurrentTime() {

        if (playbackRate == 1.0f) {
            // At normal rate, time elapsed since baseTime.
            return System.currentTimeMillis() - baseTime;
        }
        else {
            // Scaled around rateOffset: elapsed 1000, offset 200 and rate 1.5 give (1000 - 200) *
            // 1.5 + 200 = 1400.
            return (long) ((System.currentTimeMillis() - baseTime - rateOffset) * playbackRate + rateOffset);
        }
    }

}
