/*
 * Lets the user pick a span of lyric lines by dragging two bars over a SimpleLyricView inside this
 * scroll view. Each bar's RelativeLayout topMargin is its position in content pixels. Every bar
 * move goes through applyBarLayout, which clamps both bars against the bounds computed in
 * onMeasure and then passes the bar centres to the lyric view so it can recompute the selected
 * line indices. dragState drives a small state machine: touch moves switch between plain dragging
 * and auto-scrolling when a bar reaches a viewport edge, and the Scroller drives that auto-scroll
 * through computeScroll. resetBars ends any scroll and snaps both bars to the boundaries of the
 * selected lines.
 */
package com.bribetro.ui.lyricselector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.bribetro.util.Logger;

/**
 * 歌词选择视图
 */
@SuppressWarnings("all")
public class LyricSelectorView extends ScrollView {
    protected static final String TAG = "LyricSelectorView";
    /**
     * NULL means no bar is held; for each bar, DRAG follows the finger, while AUTO_UP and
     * AUTO_DOWN scroll the view with the bar riding the top or bottom edge.
     */
    protected final static int STATE_NULL = 0;
    protected final static int STATE_START_BAR_DRAG = 1;
    protected final static int STATE_START_BAR_AUTO_UP = 2;
    protected final static int STATE_START_BAR_AUTO_DOWN = 3;
    protected final static int STATE_END_BAR_DRAG = 4;
    protected final static int STATE_END_BAR_AUTO_UP = 5;
    protected final static int STATE_END_BAR_AUTO_DOWN = 6;
    
    protected SimpleLyricView lyricView;
    protected ViewGroup startBar;
    protected ViewGroup endBar;
    /**
     * Drives auto-scroll; computeScroll reads it only while dragState is one of the AUTO states.
     */
    protected Scroller scroller;
    protected int dragState;

    /**
     * 记录开始和结束Bar的边界
     * 0-开始Bar可移动边界
     * 1-结束Bar可移动边界
     * 2-最小选择范围
     */
    private int[][] barBounds = new int[3][2];
    /**
     * Half the bar heights, rounded up. Each is computed once in onMeasure, when its bar first has
     * a height, and is then used as a minimum lyric padding.
     */
    private int startBarHalfHeight;
    private int endBarHalfHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // All bounds are topMargin ranges in content pixels. Example: a 1000 px lyric with two 40
        // px bars gives the start bar [0, 920], the end bar [40, 960], and a minimum gap of 40
        // between the two bars.
        barBounds[0][0] = 0;
        barBounds[0][1] = lyricView.getMeasuredHeight() - 0 - startBar.getMeasuredHeight() - endBar.getMeasuredHeight();

        barBounds[1][0] = startBar.getMeasuredHeight() + 0;
        barBounds[1][1] = lyricView.getMeasuredHeight() - endBar.getMeasuredHeight();

        barBounds[2][0] = startBar.getMeasuredHeight() + 0;

        // The lyric is padded by at least half a bar, so a bar centred on the first or last
        // sentence boundary still fits; a 41 px bar gives ceil(20.5) = 21. This runs only once per
        // bar, because the half-height is set only while it is still 0.
        if(startBarHalfHeight <= 0 && startBar.getMeasuredHeight() > 0) {
            startBarHalfHeight = (int) Math.ceil(startBar.getMeasuredHeight() / 2d);
            int paddingTop = lyricView.getLyricPaddingTop();
            if(paddingTop < startBarHalfHeight) {
                lyricView.setLyricPaddingTop(startBarHalfHeight);
            }
        }

        if(endBarHalfHeight <= 0 && endBar.getMeasuredHeight() > 0) {
            endBarHalfHeight = (int) Math.ceil(endBar.getMeasuredHeight() / 2d);
            int paddingBottom = lyricView.getLyricPaddingBottom();
            if(paddingBottom < endBarHalfHeight) {
                lyricView.setLyricPaddingBottom(endBarHalfHeight);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        /* 抬手时立即停止滚动, 再判断滚动Bar(并滚动Scrollview)还是操作Bar */
        switch (ev.getAction()) {
            // Releasing ends any bar drag, stops auto-scroll and snaps the bars. The event then
            // falls through, and because dragState is now NULL it reaches the ScrollView.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (dragState != STATE_NULL) {
                    dragState = STATE_NULL;    // 抬手后立即结束Bar拖动状态

                    resetBars();
                }
            }
            break;
        }

        // When no bar is held, or on a new touch, the ScrollView handles the event as usual.
        if (dragState == STATE_NULL || ev.getAction() == MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(ev);
        }

        /* 自动滚动时，若手指仍停留在滚动方向的边缘区域内，则只消费触摸事件，不移动Bar */
        boolean isInBarRegion = false;
        // While auto-scrolling, a finger still within one bar height of the edge being scrolled
        // toward is consumed without moving the bar, so the scroll keeps going.
        switch (dragState) {
            case STATE_START_BAR_AUTO_DOWN:
                isInBarRegion = ev.getY() > getMeasuredHeight() - startBar.getMeasuredHeight();
                break;
            case STATE_START_BAR_AUTO_UP: {
                isInBarRegion = ev.getY() < startBar.getMeasuredHeight();
            }
            break;
            case STATE_END_BAR_AUTO_DOWN: {
                isInBarRegion = ev.getY() > getMeasuredHeight() - endBar.getMeasuredHeight();
            }
            break;
            case STATE_END_BAR_AUTO_UP: {
                isInBarRegion = ev.getY() < endBar.getMeasuredHeight();
            }
            break;
        }
        if (isInBarRegion) {
            return true;
        }

        RelativeLayout.LayoutParams startParams = (RelativeLayout.LayoutParams) startBar.getLayoutParams();
        RelativeLayout.LayoutParams endParams = (RelativeLayout.LayoutParams) endBar.getLayoutParams();

        boolean needTransferIfDragOutOfBounds = false;
        switch (dragState) {
            case STATE_START_BAR_AUTO_UP:
            case STATE_START_BAR_AUTO_DOWN:
            case STATE_START_BAR_DRAG:
                // Centres the bar under the finger in content coordinates: y=300, scrollY=200 and
                // a 40 px bar give topMargin 480.
                startParams.topMargin = (int) (ev.getY() + getScrollY() - startBar.getHeight() / 2d);
                needTransferIfDragOutOfBounds = true;
                break;
            case STATE_END_BAR_AUTO_UP:
            case STATE_END_BAR_AUTO_DOWN:
            case STATE_END_BAR_DRAG:
                endParams.topMargin = (int) (ev.getY() + getScrollY() - endBar.getHeight() / 2d);
                needTransferIfDragOutOfBounds = true;
                break;
        }

        // applyBarLayout会对Bars进行边界检验,之后再判断是否需要切换拖动/自动滚动状态
        applyBarLayout(startParams, endParams, dragState);

        // This flag ends up true exactly when dragState changes below.
        boolean isDragOutOfBounds = false;
        if (needTransferIfDragOutOfBounds) {   // 根据Bar的位置判断是否切换状态
            switch (dragState) {
                case STATE_START_BAR_DRAG:
                    // A dragged bar starts auto-scrolling up once its top reaches the viewport top
                    // and there is content above it. It starts auto-scrolling down once it passes
                    // the last full bar slot at the bottom and content continues below.
                    isDragOutOfBounds = startParams.topMargin <= getScrollY() && getScrollY() > 0;
                    if (isDragOutOfBounds) {
                        dragState = STATE_START_BAR_AUTO_UP;
                    } else {
                        isDragOutOfBounds = startParams.topMargin > getMeasuredHeight() + getScrollY() - startBar.getMeasuredHeight()
                                && lyricView.getMeasuredHeight() > getScrollY() + getMeasuredHeight();
                        if (isDragOutOfBounds) {
                            dragState = STATE_START_BAR_AUTO_DOWN;
                        }
                    }
                    break;
                case STATE_START_BAR_AUTO_UP:    // 自动上滚时Bar回到可视区域内,则开始Bar恢复拖动状态
                    isDragOutOfBounds = startParams.topMargin > getScrollY();
                    if (isDragOutOfBounds) {
                        dragState = STATE_START_BAR_DRAG;
                    }
                    break;
                case STATE_START_BAR_AUTO_DOWN:    // 自动下滚时Bar回到可视区域内,则开始Bar恢复拖动状态
                    isDragOutOfBounds = startParams.topMargin < getMeasuredHeight() + getScrollY() - startBar.getMeasuredHeight();
                    if (isDragOutOfBounds) {
                        dragState = STATE_START_BAR_DRAG;
                    }
                    break;
                case STATE_END_BAR_DRAG:
                    isDragOutOfBounds = endParams.topMargin < getScrollY() && getScrollY() > 0;
                    if (isDragOutOfBounds) {
                        dragState = STATE_END_BAR_AUTO_UP;
                    } else {
                        isDragOutOfBounds = endParams.topMargin > getMeasuredHeight() + getScrollY() - endBar.getMeasuredHeight()
                                && lyricView.getMeasuredHeight() > getScrollY() + getMeasuredHeight();
                        if (isDragOutOfBounds) {
                            dragState = STATE_END_BAR_AUTO_DOWN;
                        }
                    }
                    break;
                case STATE_END_BAR_AUTO_UP:    // 自动上滚时Bar回到可视区域内,则结束Bar恢复拖动状态
                    isDragOutOfBounds = endParams.topMargin > getScrollY();
                    if (isDragOutOfBounds) {
                        dragState = STATE_END_BAR_DRAG;
                    }
                    break;
                case STATE_END_BAR_AUTO_DOWN:    // 自动下滚时Bar回到可视区域内,则结束Bar恢复拖动状态
                    isDragOutOfBounds = endParams.topMargin < getMeasuredHeight() + getScrollY() - endBar.getMeasuredHeight();
                    if (isDragOutOfBounds) {
                        dragState = STATE_END_BAR_DRAG;
                    }
                    break;
            }
        }

        if (needTransferIfDragOutOfBounds) {    // 状态发生切换时开始或停止自动滚动
            if (isDragOutOfBounds) {
                switch (dragState) {
                    case STATE_START_BAR_AUTO_UP:
                    case STATE_END_BAR_AUTO_UP:
                        // Auto-scroll is one startScroll with the largest possible distance and
                        // duration. It is bounded by computeScroll, which clamps at the content
                        // edge and calls resetBars. The isFinished check keeps a scroll that is
                        // already running from being restarted.
                        if (scroller.isFinished()) {
                            Logger.debug(TAG, "STATE_START_BAR_AUTO_UP");
                            scroller.startScroll(0, getScrollY(), 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                            invalidate();
                        }
                        break;

                    case STATE_START_BAR_AUTO_DOWN:
                    case STATE_END_BAR_AUTO_DOWN:
                        if (scroller.isFinished()) {
                            Logger.debug(TAG, "STATE_START_BAR_AUTO_DOWN");

                            scroller.startScroll(0, getScrollY(), 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
                            invalidate();
                        }
                        break;

                    case STATE_START_BAR_DRAG:
                    case STATE_END_BAR_DRAG:
                        // 恢复拖动状态时停止仍在进行的自动滚动
                        if (!scroller.isFinished()) {
                            // resetBars also snaps both bars to the selected sentences'
                            // boundaries; it does not only stop the scroller.
                            resetBars();
                        }
                        break;
                }
                return true;
            }
        }

        // Every event that arrives while a bar is held is consumed, so the ScrollView never
        // scrolls by finger during a bar drag.
        return true;
    }

    /**
     * Each frame moves the view to the scroller's position and carries the active bar along with
     * it. Past either end of the scroll range, the position is clamped and resetBars stops the
     * scroll and snaps the bars. In other states, or once the scroller is finished, normal
     * ScrollView scrolling applies.
     */
    @Override
    public void computeScroll() {
        if (!scroller.isFinished()) {
            if (dragState == STATE_START_BAR_AUTO_UP || dragState == STATE_END_BAR_AUTO_UP) {    // 自动滚动时同步移动Bar,滚动到边界时停止并重置Bar
                scroller.computeScrollOffset();
                int currY = scroller.getCurrY();
                if (currY < 0) {
                    resetBars();
                    currY = 0;
                }
                positionBars(currY);
                scrollTo(0, currY);
                invalidate();
            } else if (dragState == STATE_START_BAR_AUTO_DOWN || dragState == STATE_END_BAR_AUTO_DOWN) {
                scroller.computeScrollOffset();
                int currY = scroller.getCurrY();
                // The scroll range ends at lyric height minus view height; a 1000 px lyric in a
                // 600 px view gives 400.
                if (currY > lyricView.getMeasuredHeight() - getMeasuredHeight()) {
                    resetBars();
                    currY = lyricView.getMeasuredHeight() - getMeasuredHeight();
                }
                positionBars(currY);
                scrollTo(0, currY);
                invalidate();
            }
        } else {
            super.computeScroll();
        }
    }

    /**
     * Pins the moving bar to the viewport edge it is scrolling toward: topMargin becomes scrollY
     * at the top, or scrollY + view height − bar height at the bottom. It then clamps the bars and
     * updates the selection, and does nothing outside the AUTO states.
     */
    private void positionBars(int scrollY) {
        if (dragState == STATE_START_BAR_AUTO_UP) {
            RelativeLayout.LayoutParams startParams = (RelativeLayout.LayoutParams) startBar.getLayoutParams();
            RelativeLayout.LayoutParams endParams = (RelativeLayout.LayoutParams) endBar.getLayoutParams();
            startParams.topMargin = scrollY;
            applyBarLayout(startParams, endParams, dragState);
        } else if (dragState == STATE_START_BAR_AUTO_DOWN) {
            RelativeLayout.LayoutParams startParams = (RelativeLayout.LayoutParams) startBar.getLayoutParams();
            RelativeLayout.LayoutParams endParams = (RelativeLayout.LayoutParams) endBar.getLayoutParams();
            startParams.topMargin = scrollY + getMeasuredHeight() - startBar.getMeasuredHeight();
            applyBarLayout(startParams, endParams, dragState);
        } else if (dragState == STATE_END_BAR_AUTO_UP) {
            RelativeLayout.LayoutParams startParams = (RelativeLayout.LayoutParams) startBar.getLayoutParams();
            RelativeLayout.LayoutParams endParams = (RelativeLayout.LayoutParams) endBar.getLayoutParams();
            endParams.topMargin = scrollY;
            applyBarLayout(startParams, endParams, dragState);
        } else if (dragState == STATE_END_BAR_AUTO_DOWN) {
            RelativeLayout.LayoutParams startParams = (RelativeLayout.LayoutParams) startBar.getLayoutParams();
            RelativeLayout.LayoutParams endParams = (RelativeLayout.LayoutParams) endBar.getLayoutParams();
            endParams.topMargin = scrollY + getMeasuredHeight() - endBar.getMeasuredHeight();
            applyBarLayout(startParams, endParams, dragState);
        }
    }

    /**
     * 获取歌词视图
     */
    public SimpleLyricView getLyricView() {
        return lyricView;
    }

    /**
     * 获取选中的开始时间
     */
    protected long getSelectedStartTime() {
        // Returns 0 while there is no lyric view.
        return lyricView != null ? lyricView.getSelectedStartTime() : 0;
    }

    /**
     * 获取选中的结束时间
     */
    protected long getSelectedEndTime() {
        return lyricView != null ? lyricView.getSelectedEndTime() : 0;
    }

    /**
     * The selection is read from the bar centres (topMargin plus half the bar height) after
     * clamping, so the lyric view only sees in-bounds positions.
     */
    private void applyBarLayout(RelativeLayout.LayoutParams startParams, RelativeLayout.LayoutParams endParams, int dragState) {
        clampBars(startParams, endParams, dragState);

        lyricView.updateSelection(startParams.topMargin + startBar.getHeight() / 2, endParams.topMargin + endBar.getHeight() / 2);
    }

    /**
     * 对两个bar的位置进行检验,将超出范围的修正到范围内部
     */
    private void clampBars(RelativeLayout.LayoutParams startParams, RelativeLayout.LayoutParams endParams, int dragState) {
        // Until the lyric has a height, both bars are sent to the top before the bounds apply.
        if (lyricView.getMeasuredHeight() == 0) {
            startParams.topMargin = 0;
            endParams.topMargin = 0;
        }

        if (startParams.topMargin < barBounds[0][0]) {
            startParams.topMargin = barBounds[0][0];
        }
        if (startParams.topMargin > barBounds[0][1]) {
            startParams.topMargin = barBounds[0][1];
        }
        if (endParams.topMargin < barBounds[1][0]) {
            endParams.topMargin = barBounds[1][0];
        }
        if (endParams.topMargin > barBounds[1][1]) {
            endParams.topMargin = barBounds[1][1];
        }
        // When the bars come closer than one start-bar height, the bar not being moved gives way.
        // With STATE_NULL, as passed by resetBars, the end bar is pushed down. Example: with a 40
        // px minimum gap and the start bar at 280, dragging the end bar to 300 moves the start bar
        // to 260.
        if (endParams.topMargin - startParams.topMargin < barBounds[2][0]) {
            switch (dragState) {
                case STATE_END_BAR_AUTO_UP:
                case STATE_END_BAR_AUTO_DOWN:
                case STATE_END_BAR_DRAG: {
                    startParams.topMargin = endParams.topMargin - barBounds[2][0];
                }
                break;
                case STATE_START_BAR_AUTO_UP:
                case STATE_START_BAR_AUTO_DOWN:
                case STATE_START_BAR_DRAG:
                case STATE_NULL: {
                    endParams.topMargin = startParams.topMargin + barBounds[2][0];
                }
                break;
            }
        }

        startBar.setLayoutParams(startParams);
        endBar.setLayoutParams(endParams);
    }

    /**
     * 将startBar和endBar重置到选定的行上边
     */
    private void resetBars() {
        // Stops any scroll, then centres the start bar on the top boundary of the selected start
        // sentence and the end bar on the bottom boundary of the selected end sentence, using the
        // gaps that SimpleLyricView computes.
        Logger.debug(TAG,"forceFinished 222222");
        scroller.forceFinished(true);

        RelativeLayout.LayoutParams startParams = (RelativeLayout.LayoutParams) startBar.getLayoutParams();
        int[] gaps = lyricView.getSelectedStartGaps();
        startParams.topMargin = gaps[0] - startBar.getHeight() / 2;

        RelativeLayout.LayoutParams endParams = (RelativeLayout.LayoutParams) endBar.getLayoutParams();
        gaps = lyricView.getSelectedEndGaps();
        endParams.topMargin = gaps[1] - endBar.getHeight() / 2;

        applyBarLayout(startParams, endParams, STATE_NULL);
    }

    /**
     * Replaces the bar's content with v; does nothing if either the bar container or v is null.
     */
    protected void setStartBar(View v) {
        if (startBar != null && v != null) {
            startBar.removeAllViews();
            startBar.addView(v);
        }
    }

    protected void setEndBar(View v) {
        if (endBar != null && v != null) {
            endBar.removeAllViews();
            endBar.addView(v);
        }
    }

    protected LyricSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
