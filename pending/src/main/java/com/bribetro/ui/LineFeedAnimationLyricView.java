/*
 * Shows time-synced lyrics in a vertical ScrollView whose single child, InnerLyricView, lays out
 * and paints every sentence, with an optional second lyric drawn under each sentence. Each draw
 * resolves the current sentence from the playback time. When that sentence changes, a line-feed
 * animation interpolates text size, alpha and sentence positions, and the outer view is asked to
 * scroll the new sentence into place. The outer view's public setters forward to the inner view on
 * the main thread. Touch stops the outer view's own Scroller so a drag is not fought by automatic
 * scrolling.
 */
package com.bribetro.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.OverScroller;
import android.widget.ScrollView;
import android.widget.Scroller;

import androidx.core.h.aa;
import androidx.core.h.x;
import androidx.core.h.y;

import com.bribetro.lyric.Lyric;
import com.bribetro.lyric.LyricSentence;
import com.bribetro.lyric.PaintConfig;
import com.bribetro.parser.TypedSentence;
import com.bribetro.ui.base.BaseLyricView;
import com.bribetro.ui.base.LyricLine;
import com.bribetro.ui.base.LyricPaint;
import com.bribetro.util.ColorTextUtils;
import com.bribetro.util.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Scrolling container that owns a separate Scroller for line-feed scrolls, distinct from the fling
 * scroller ScrollView keeps internally.
 */
public class LineFeedAnimationLyricView extends ScrollView {
    private static final String TAG = "LineFeedAnimationLyricView";
    /**
     * Credit-style label prefixes, each listed once with an ASCII colon and once with a full-width
     * colon so either spelling in the lyric text can match.
     */
    private static final CopyOnWriteArrayList<String> creditPrefixes = new CopyOnWriteArrayList<>();
    /**
     * Messages 17 and 18 are queued on this handler: touch removes both, and releasing a touch can
     * schedule 18 three seconds later.
     */
    Handler mHandler;
    protected InnerLyricView lyricView;
    protected Scroller scroller;
    private ArrayList<Object> overScrollListeners;
    protected boolean scrollable;
    /**
     * Set on ACTION_DOWN and ACTION_MOVE. While set, computeScroll does not advance the Scroller
     * and animateScrollTo and jumpScrollTo return at once, so the user's drag is left alone.
     */
    protected boolean touching;
    private Interpolator scrollInterpolator;
    /**
     * Read by the inner onDraw as a Y position in this view's coordinates; the sentence under it
     * is drawn in the translation highlight color.
     */
    private float scrollPosition;
    /**
     * Last target Y handed to the Scroller or jumped to.
     */
    private int scrollTarget;
    /**
     * Length in ms of both the Scroller run and the inner line-feed animation. It also feeds the
     * minimum sentence duration below which a line is not animated.
     */
    private long animationDuration;

    static {
        creditPrefixes.add("词:");
        creditPrefixes.add("曲:");
        creditPrefixes.add("编曲:");
        creditPrefixes.add("ci:");
        creditPrefixes.add("qu:");
        creditPrefixes.add("Written by:");
        creditPrefixes.add("词：");
        creditPrefixes.add("曲：");
        creditPrefixes.add("编曲：");
        creditPrefixes.add("ci：");
        creditPrefixes.add("qu：");
        creditPrefixes.add("Written by：");
        creditPrefixes.add("OP：");
        creditPrefixes.add("SP：");
        creditPrefixes.add("录音：");
        creditPrefixes.add("和声：");
        creditPrefixes.add("曲绘：");
        creditPrefixes.add("美工：");
        creditPrefixes.add("出品人：");
        creditPrefixes.add("母带后期处理录音室：");
        creditPrefixes.add("制作人：");
    }

    protected LineFeedAnimationLyricView() {
        super(null);
    }

    /**
     * Like most setters here, this runs the change directly on the main thread and otherwise posts
     * it there. The inner view's layout and paint state is therefore only touched from the UI
     * thread.
     */
    public void setLyric(final Lyric... lyrics) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                public final void run() {
                    lyricView.setLyric(lyrics);
                }
            });
        } else {
            lyricView.setLyric(lyrics);
        }
    }

    public void setColor(final int aim) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                public final void run() {
                    lyricView.setColor(aim);
                }
            });
        } else {
            lyricView.setColor(aim);
        }
    }

    public void setHColor(final int aim) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                public final void run() {
                    lyricView.setHColor(aim);
                }
            });
        } else {
            lyricView.setHColor(aim);
        }
    }

    public void setTRColor(final int aim) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                public final void run() {
                    lyricView.setTRColor(aim);
                }
            });
        } else {
            lyricView.setTRColor(aim);
        }
    }

    public void setHTextSize(final float aim) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                public final void run() {
                    lyricView.setHTextSize(aim);
                }
            });
        } else {
            lyricView.setHTextSize(aim);
        }
    }

    public void setTextSize(final float aim) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                public final void run() {
                    lyricView.setTextSize(aim);
                }
            });
        } else {
            lyricView.setTextSize(aim);
        }
    }

    public void setTrTextSize(final float aim) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                public final void run() {
                    lyricView.setTrTextSize(aim);
                }
            });
        } else {
            lyricView.setTrTextSize(aim);
        }
    }

    public void setSentenceMargin(final int aim) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                public final void run() {
                    lyricView.setSentenceMargin(aim);
                }
            });
        } else {
            lyricView.setSentenceMargin(aim);
        }
    }

    public void setTrMargin(final int aim) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                public final void run() {
                    lyricView.setTrMargin(aim);
                }
            });
        } else {
            lyricView.setTrMargin(aim);
        }
    }

    /**
     * Unlike the other setters this always posts, even from the main thread, so the change lands
     * on a later loop pass. Removing message 17 before sending it keeps at most one such message
     * queued.
     */
    public void setSecondLyricIndex(final int aim) {
        post(new Runnable() {
            public final void run() {
                mHandler.removeMessages(17);
                mHandler.sendEmptyMessage(17);
                lyricView.setSecondLyricIndex(aim);
            }
        });
    }

    public void setTypeFace(final Typeface typeface) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                public final void run() {
                    lyricView.setTypeFace(typeface);
                }
            });
        } else {
            lyricView.setTypeFace(typeface);
        }
    }

    public void setVerticalGravity(final int gravity) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                public final void run() {
                    lyricView.setVerticalGravity(gravity);
                }
            });
        } else {
            lyricView.setVerticalGravity(gravity);
        }
    }

    public void setHorizontalGravity(final int gravity) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                public final void run() {
                    lyricView.setHorizontalGravity(gravity);
                }
            });
        } else {
            lyricView.setHorizontalGravity(gravity);
        }
    }

    /**
     * Pins this view's height to exactly the inner view's getLineHeight() when that value is
     * positive. Zero or a negative value falls back to the height spec the parent passed in.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int lineHeight = this.lyricView.getLineHeight();
        if (lineHeight > 0) {
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(lineHeight, View.MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Steps the line-feed Scroller once per frame. getDuration() is 0 until startScroll has been
     * called, so an unstarted Scroller is skipped. computeScrollOffset() turns false once the run
     * ends, and postInvalidate() schedules the next frame so this method is called again until
     * then.
     */
    @Override
    public void computeScroll() {
        if (this.scroller.getDuration() > 0 && this.scroller.computeScrollOffset() && !this.touching) {
            int scrollToX = this.scroller.getCurrX();
            int scrollToY = this.scroller.getCurrY();
            smoothScrollTo(scrollToX, scrollToY);
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!this.scrollable) {
            return false;
        }
        // Action codes are the MotionEvent constants: 0 DOWN, 1 UP, 2 MOVE, 3 CANCEL.
        switch (ev.getAction()) {
            case 2:
                this.touching = true;
                this.mHandler.removeMessages(17);
                this.mHandler.removeMessages(18);
                break;
            case 0:
                this.touching = true;
                this.mHandler.removeMessages(17);
                this.mHandler.removeMessages(18);
                break;
            // On UP or CANCEL, touching is cleared at once only when there is no lyric, the lyric
            // type is 0, 30 or 40, or playback is stopped. Otherwise touching stays set and
            // message 18 is scheduled 3000 ms later.
            case 1:
            case 3:
                this.mHandler.removeMessages(17);
                this.mHandler.removeMessages(18);
                if (this.lyricView != null) {
                    int type;
                    if (this.lyricView.lyric != null) {
                        type = this.lyricView.lyric.mType;
                    } else {
                        type = 0;
                    }
                    if (type != 0 && type != 30 && type != 40 && this.lyricView.playing.get()) {
                        this.mHandler.sendEmptyMessageDelayed(18, 3000L);
                    } else {
                        this.touching = false;
                    }
                }
                break;
        }
        // Each event handled here force-finishes the line-feed Scroller before ScrollView handles
        // the drag, so both do not move the view at once.
        stopScroller();
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        for (Object listener : overScrollListeners) {
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    // Reads ScrollView's private fling scroller to see whether a fling is still running.
    private boolean isScrolling() {
        boolean isScr = false;
        try {
            Field mScroller = ScrollView.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            OverScroller overScroller = (OverScroller) mScroller.get(this);
            isScr = !(Boolean) OverScroller.class.getMethod("isFinished").invoke(overScroller);
        } catch (Exception e) {
            Logger.logThrowable(TAG, e);
        }
        return isScr;
    }

    /**
     * Starts a Scroller run from the current scroll position to y over animationDuration. It runs
     * when y differs from the Scroller's last final Y, or when the view has been moved away from
     * that final Y (for example by a drag).
     */
    protected final void animateScrollTo(int y, int position) {
        if (this.touching || isScrolling()) {
            return;
        }
        if (y - this.scroller.getFinalY() != 0 || (Math.abs(getScrollY() - this.scroller.getFinalY()) > 0 && Math.abs(getScrollY() - this.scroller.getFinalY()) >= 0)) {
            stopScroller();
            // Re-bases the Scroller on where the view really is. Example: scrollY 120, old final Y
            // 200, target 300 gives final Y 120 and dy 180, so the run goes from 120 to 300
            // instead of jumping to 200 first.
            if (getScrollY() != this.scroller.getFinalY()) {
                this.scroller.setFinalY(getScrollY());
            }
            int dy = y - this.scroller.getFinalY();
            this.scroller.startScroll(this.scroller.getFinalX(), this.scroller.getFinalY(), 0, dy, (int) this.animationDuration);
            // The Scroller is only advanced from computeScroll, which invalidate() triggers on the
            // next frame.
            this.scrollTarget = y;
            invalidate();
        }
    }

    /**
     * Moves to y immediately, with the same guards as animateScrollTo.
     */
    protected final void jumpScrollTo(int y, int position) {
        if (this.touching || isScrolling()) {
            return;
        }
        if (y - this.scroller.getFinalY() != 0 || (Math.abs(getScrollY() - this.scroller.getFinalY()) > 0 && Math.abs(getScrollY() - this.scroller.getFinalY()) >= 0)) {
            // The final Y is updated before stopping so that a later animateScrollTo measures its
            // delta from this new position.
            this.scroller.setFinalY(y);
            stopScroller();
            scrollTo(getScrollX(), y);
            this.scrollTarget = y;
            invalidate();
        }
    }

    /**
     * forceFinished leaves the Scroller at its current point. A null or already finished Scroller
     * is left untouched, and any exception is only logged.
     */
    private void stopScroller() {
        try {
            if (this.scroller == null || this.scroller.isFinished()) {
                return;
            }
            this.scroller.forceFinished(true);
        } catch (Exception e) {
            Logger.logThrowable(TAG, e);
        }
    }

    /**
     * Used by the inner view for its hit-testing, culling and scroll targets.
     */
    protected int getOutScrollY() {
        return getScrollY();
    }

    protected int getOutMeasuredHeight() {
        return getMeasuredHeight();
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setWrapBySmallTextSize(boolean wrap) {
        if (this.lyricView != null) {
            this.lyricView.setWrapBySmallTextSize(wrap);
        }
    }

    public void setLineFeedAnimationMode(int lineFeedAnimationMode) {
        if (this.lyricView != null) {
            this.lyricView.setLineFeedAnimationMode(lineFeedAnimationMode);
        }
    }

    /**
     * Zero or negative durations are ignored and the previous value is kept.
     */
    public void setLineFeedAnimationDuration(long duration) {
        if (duration > 0) {
            this.animationDuration = duration;
        }
    }

    public void setTopMargin(final int aim) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                public final void run() {
                    lyricView.setTopMargin(aim);
                }
            });
        } else {
            lyricView.setTopMargin(aim);
        }
    }

    public void setBottomMargin(final int aim) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                public final void run() {
                    lyricView.setBottomMargin(aim);
                }
            });
        } else {
            lyricView.setBottomMargin(aim);
        }
    }

    public void setLFAnimationInterpolator(Interpolator interpolator) {
        if (this.lyricView != null) {
            this.lyricView.setLFAnimationInterpolator(interpolator);
        }
    }

    /**
     * Replaces the Scroller with one that uses the given interpolator. computeScroll reads only
     * the new instance, whose duration is 0 until startScroll, so a run in progress on the old one
     * stops advancing.
     */
    public void setLFAnimationScrollInterpolator(Interpolator interpolator) {
        if (interpolator != null) {
            this.scrollInterpolator = interpolator;
            this.scroller = new Scroller(getContext(), this.scrollInterpolator);
        }
    }

    /**
     * Content view that holds the whole lyric. Its measured height covers every sentence plus
     * bottom space, and it draws all sentences each frame while driving the outer view's scroll.
     */
    protected class InnerLyricView extends BaseLyricView {
        /**
         * Substrings checked by isCreditLine; a matching sentence is neither animated nor
         * highlighted.
         */
        private CopyOnWriteArrayList<String> creditKeywords;
        /**
         * Set by start() and cleared by stop(). onDraw reads it to choose between live play time
         * and the frozen lastDrawTime, and the outer touch handler reads it too.
         */
        AtomicBoolean playing;
        LineFeedAnimationLyricView parent;
        Lyric lyric;
        /**
         * The full array from the last setLyric, kept so setSecondLyricIndex can pick a different
         * second lyric later without a new call.
         */
        private Lyric[] lyrics;
        private Lyric secondLyric;
        /**
         * Top Y of each drawn sentence, rebuilt on every onDraw. Before it is cleared, the
         * previous frame's values are used to find the sentence under scrollPosition.
         */
        private CopyOnWriteArrayList<Integer> lineTops;
        /**
         * The *From and tr* paints are working copies made in updatePaints. applyAnimationFrame
         * changes their size and alpha on each animation frame, so the base paints are never
         * changed mid-animation.
         */
        private LyricPaint highlightFrom;
        private LyricPaint normalFrom;
        private LyricPaint secondHighlightFrom;
        private LyricPaint secondNormalFrom;
        private LyricPaint trPaint;
        private LyricPaint trPaintFrom;
        private LyricPaint trPaintTo;
        /**
         * Each of the four arrays is a {top, height} pair from computeLineBounds. The current*
         * pairs describe the layout before the change, with the previous sentence still large; the
         * next* pairs describe it after, with the selected sentence large.
         */
        private int[] currentLineBounds;
        private int[] nextLineBounds;
        private int[] currentLineLimits;
        private int[] nextLineLimits;
        /**
         * Results of hasLyricAt for the outgoing and incoming sentences. When either is true, the
         * start position of the sentence below is adjusted.
         */
        private boolean currentHasLyric;
        private boolean previousHasLyric;
        private boolean animating;
        /**
         * Makes the next scroll request jump instead of animate; reset at the end of every onDraw.
         */
        private boolean jumpScroll;
        private boolean wrapBySmallTextSize;
        /**
         * Interpolated tops of the current sentence and of the one after it. onDraw uses them in
         * place of the computed tops while animating.
         */
        private int animatedTop;
        private int animatedBottom;
        /**
         * Scale factors applied to pre-rendered line bitmaps in animation mode 1.
         */
        private float normalScale;
        private float highlightScale;
        private float normalAlpha;
        private float highlightAlpha;
        private float trAlpha;
        private float trHighlightAlpha;
        /**
         * highlightTextSize / normalTextSize and its inverse; recomputed in updatePaints.
         */
        private float sizeRatio;
        private float inverseSizeRatio;
        private float normalTextSize;
        private float highlightTextSize;
        /**
         * The sentence index drawn last frame; -1 forces the next draw to treat the current line
         * as new.
         */
        private int lastLine;
        private int currentLine;
        /**
         * The sentence animating out, or -1 when the last line had not been drawn highlighted.
         */
        private int previousLine;
        private int trLineGap;
        /**
         * SystemClock.uptimeMillis() at animation start; all frame fractions are measured from it.
         */
        private long animationStartTime;
        /**
         * When set, the start time is pulled back by one duration. The next draw then finds the
         * animation expired and stops it, so a second-lyric switch ends the transition after its
         * first frame.
         */
        private boolean secondLyricChanged;
        private int viewWidth;
        private int contentHeight;
        /**
         * Whether the current sentence was drawn highlighted in the last frame. Only then does the
         * previous line animate out on the next change.
         */
        private boolean highlightActive;
        /**
         * Positive values enable the line-feed animation; 1 also draws the two animated sentences
         * as scaled bitmaps.
         */
        private int animationMode;
        private boolean animationEnabled;
        /**
         * Pre-rendered bitmaps for each sub-line of the incoming and outgoing sentences, used only
         * in mode 1.
         */
        private ArrayList<Bitmap> currentBitmaps;
        private ArrayList<Bitmap> previousBitmaps;
        private Paint currentStrokePaint;
        private Paint previousStrokePaint;
        /**
         * Play time used by the last draw. It is reused while paused so the highlighted line stays
         * put, and seek overwrites it.
         */
        private AtomicLong lastDrawTime;
        private int topMargin;
        private int bottomMargin;
        private Interpolator animationInterpolator;
        private x animator;
        /**
         * Index into lyrics of the second lyric. It is atomic because setLyric can read it while
         * setSecondLyricIndex writes it.
         */
        private AtomicInteger secondLyricIndex;

        protected InnerLyricView() {
            super(null);
        }

        /**
         * Snapshots the base paints into the start and end values used by applyAnimationFrame.
         * Example: highlight 24 and normal 16 give sizeRatio 1.5 and inverseSizeRatio about 0.667.
         * It must run after any paint change or the animation would start from stale sizes or
         * colors.
         */
        private void updatePaints() {
            this.normalAlpha = (float) ColorTextUtils.alphaOf(this.normalPaint.getColor());
            this.highlightAlpha = (float) ColorTextUtils.alphaOf(this.highlightPaint.getColor());
            this.normalTextSize = this.normalPaint.getTextSize();
            this.highlightTextSize = this.highlightPaint.getTextSize();
            this.highlightFrom = this.highlightPaint.copy();
            this.normalFrom = this.normalPaint.copy();
            // The fade paint takes the normal color but the highlight's alpha; the translation
            // paint below gets the same highlight alpha.
            this.fadePaint.setColor(ColorTextUtils.withAlpha((int) this.highlightAlpha, this.normalPaint.getColor()));
            this.secondHighlightFrom = this.fadePaint.copy();
            this.secondNormalFrom = this.highlightOutlinePaint.copy();
            this.trAlpha = (float) ColorTextUtils.alphaOf(this.translationPaint.getColor());
            this.trHighlightAlpha = this.highlightAlpha;
            this.trPaint = this.translationPaint.copy();
            this.trPaint.setColor(ColorTextUtils.withAlpha((int) this.trHighlightAlpha, this.translationPaint.getColor()));
            this.trPaintFrom = this.trPaint.copy();
            this.trPaintTo = this.trPaint.copy();
            this.sizeRatio = this.highlightTextSize / this.normalTextSize;
            this.inverseSizeRatio = this.normalTextSize / this.highlightTextSize;
            this.currentStrokePaint.setStyle(Paint.Style.STROKE);
            this.previousStrokePaint.setStyle(Paint.Style.STROKE);
        }

        /**
         * Returns -1 while no width has been measured (0 or less), otherwise 0.
         */
        @Override
        public final int onTick(long currentPosInMs) {
            int tickTime = 0;
            if (this.viewWidth <= 0) {
                tickTime = -1;
            }
            return tickTime;
        }

        /**
         * Keeps copies of lyrics[0] and of the entry at secondLyricIndex. A null or empty array
         * clears both lyrics.
         */
        public void setLyric(Lyric... lyrics) {
            this.lyrics = lyrics;
            boolean lyricChanged = true;
            if (lyrics == null || lyrics.length <= 0) {
                this.lyric = null;
                this.secondLyric = null;
            } else {
                if (lyrics[0] != null) {
                    // A same-key replacement of a non-empty lyric is not treated as a change: the
                    // copy is still swapped in, but lastLine and layout are kept, so no new
                    // line-feed animation or remeasure is triggered.
                    if ((this.lyric != null && !this.lyric.isEmpty() && this.lyric.isSameKey(lyrics[0]))) {
                        lyricChanged = false;
                    }
                    this.lyric = new Lyric(lyrics[0]);
                } else {
                    this.lyric = null;
                }
                int secondLyricIndex = this.secondLyricIndex.get();
                if (secondLyricIndex < 0 || lyrics.length <= secondLyricIndex || lyrics[secondLyricIndex] == null) {
                    this.secondLyric = null;
                } else {
                    this.secondLyric = new Lyric(lyrics[secondLyricIndex]);
                }
            }
            if (lyricChanged) {
                this.lastLine = -1;
                requestLayout();
                invalidate();
            }
        }

        /**
         * Wraps the lyrics to the measured width, then sums every sentence's height into
         * contentHeight. When the width is 0 or less, the previous contentHeight is kept.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            this.viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            if (this.viewWidth > 0) {
                if (this.lyric != null && this.lyric.needsUpdate(this.viewWidth, this.horizontalGravity)) {
                    PaintConfig config = new PaintConfig(this.highlightPaint, this.normalPaint, this.viewWidth);
                    config.setGravity(this.horizontalGravity);
                    LyricPaint lyricPaint;
                    // Picks the wrapping paint. wrapBySmallTextSize wraps with the smaller of the
                    // two sizes and otherwise with the larger. Example: highlight 24 and normal 16
                    // with the flag set wrap with normalPaint; with it cleared they wrap with
                    // highlightPaint.
                    if (this.highlightPaint.getTextSize() > this.normalPaint.getTextSize()) {
                        if (this.wrapBySmallTextSize) {
                            lyricPaint = this.normalPaint;
                        } else {
                            lyricPaint = this.highlightPaint;
                        }
                    } else {
                        if (this.wrapBySmallTextSize) {
                            lyricPaint = this.highlightPaint;
                        } else {
                            lyricPaint = this.normalPaint;
                        }
                    }
                    config.setPrimaryPaint(lyricPaint);
                    this.lyric.generateLines(config);
                }
                // The second lyric always wraps with the translation paint.
                if (this.secondLyric != null && this.secondLyric.needsUpdate(this.viewWidth, this.horizontalGravity)) {
                    PaintConfig config2 = new PaintConfig(this.translationPaint, this.translationPaint, this.viewWidth);
                    config2.setGravity(this.horizontalGravity);
                    this.secondLyric.generateLines(config2);
                }
                int contentHeight = 0;
                if (Lyric.hasSentences(this.lyric)) {
                    List<LyricSentence> lines = new ArrayList<>(this.lyric.sentences);
                    List<LyricSentence> secondLines = new ArrayList<>();
                    if (Lyric.hasSentences(this.secondLyric)) {
                        secondLines = new ArrayList<>(this.secondLyric.sentences);
                    }
                    int top = this.topMargin;
                    int size = lines.size();
                    for (int index = 0; index < size; index++) {
                        int height;
                        if (index != 0) {
                            top += this.sentenceMargin;
                        }
                        LyricSentence line = lines.get(index);
                        // Type 40 sentences carry their own layout kind. Example for kind 1 with
                        // two sub-lines, line height 30, trLineGap 8 and sentenceMargin 20:
                        // (30+8)*2-8+20 = 88.
                        if (this.lyric.mType == 40) {
                            TypedSentence typedLine = (TypedSentence) line;
                            if (typedLine.type == 1) {
                                height = (((this.normalPaint.getLineHeight() + this.trLineGap) * typedLine.uiLines.size()) - this.trLineGap) + this.sentenceMargin;
                            } else if (typedLine.type == 2) {
                                height = (this.translationPaint.getLineHeight() + this.trLineGap) * typedLine.uiLines.size();
                            } else {
                                height = (((this.translationPaint.getLineHeight() + this.trLineGap) * typedLine.uiLines.size()) - this.trLineGap) + this.sentenceMargin;
                            }
                            top += height;
                        } else {
                            List<LyricLine> subLines = line.uiLines;
                            for (int subIndex = 0; subIndex < subLines.size(); subIndex++) {
                                if (subIndex != 0) {
                                    top += this.lineMargin;
                                }
                                // The current sentence is measured at highlight line height, so
                                // moving to a new line can change the total height.
                                if (index == this.currentLine) {
                                    height = this.highlightPaint.getLineHeight();
                                } else {
                                    height = this.normalPaint.getLineHeight();
                                }
                                top += height;
                            }
                        }
                        // Second-lyric lines add the translationMargin before the first sub-line
                        // and the lineMargin between the rest. They are skipped for types 30 and
                        // 40.
                        if (index < secondLines.size() && !isFixedLayoutType()) {
                            List<LyricLine> subLines = secondLines.get(index).uiLines;
                            for (int subIndex2 = 0; subIndex2 < subLines.size(); subIndex2++) {
                                if (subIndex2 != 0) {
                                    height = this.lineMargin;
                                } else {
                                    height = this.translationMargin;
                                }
                                top += this.translationPaint.getLineHeight() + height;
                            }
                        }
                    }
                    // Adds the larger of half the outer height and bottomMargin after the last
                    // sentence so the last line can still scroll up. Example: top 1000, outer
                    // height 600, bottomMargin 100 give 1300.
                    contentHeight = (int) (((double) top) + Math.max(((double) this.parent.getOutMeasuredHeight()) / 2.0d, (double) this.bottomMargin));
                }
                this.contentHeight = contentHeight;
            }
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(this.viewWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(this.contentHeight, View.MeasureSpec.EXACTLY));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            long startTs = System.currentTimeMillis();
            super.onDraw(canvas);
            float touchY = this.parent.scrollPosition;
            // the line lying under the touch position, highlighted with the translation color
            int touchedLine = -1;
            // Scans the previous frame's tops from the bottom up for the last sentence starting at
            // or above touch Y plus scroll plus half the sentence margin. Example: tops
            // [0,60,120], touch 70, scroll 40, margin 20 give a threshold of 120, which selects
            // sentence 2. Touch outside 0..height selects none.
            if (!(touchY < 0.0f) && !(touchY > (float) getMeasuredHeight()) && Lyric.hasSentences(this.lyric)) {
                for (int i = this.lineTops.size() - 1; i >= 0; i--) {
                    int top = this.lineTops.get(i).intValue();
                    if (top <= ((int) touchY) + this.parent.getOutScrollY() + (this.sentenceMargin / 2)) {
                        touchedLine = i;
                        break;
                    }
                }
            }
            this.lineTops.clear();
            if (Lyric.hasSentences(this.lyric)) {
                long now;
                // While paused, the stored time is reused, so redraws keep the same current line.
                if (this.playing.get()) {
                    now = this.renderHandler.getPlayTime();
                } else {
                    now = this.lastDrawTime.get();
                }
                this.lastDrawTime.set(now);
                // Resolves the current sentence from the time, passing the previous index along.
                this.currentLine = findLineIndex(this.currentLine, this.lyric.sentences, now);
                LyricSentence current = this.lyric.sentences.get(this.currentLine);
                // Credit lines and sentences shorter than max(animationDuration, 670) ms are not
                // animated. Example: with a 500 ms duration the limit is 670, so a 600 ms sentence
                // changes instantly and is not highlighted.
                boolean skipAnimation = isCreditLine(current.mText) || current.mDuration < Math.max(this.parent.animationDuration, 670L);
                if (this.animationEnabled && !isFixedLayoutType()) {
                    if (this.lastLine != this.currentLine) {
                        // Any running animation is cut off before the new one so two transitions
                        // never overlap.
                        stopAnimation();
                        if (!skipAnimation) {
                            int selected = this.currentLine;
                            startAnimation();
                            if (this.highlightActive) {
                                this.previousLine = this.lastLine;
                            } else {
                                this.previousLine = -1;
                            }
                            List<LyricSentence> secondLines = Lyric.hasSentences(this.secondLyric) ? this.secondLyric.sentences : new ArrayList<LyricSentence>();
                            // Three layout passes: the first two measure the previous sentence
                            // large (pre-change), and the third measures the selected sentence
                            // large (post-change). Slot 1 of each holds the selected sentence's
                            // {top, height} and slot 2 the sentence after it.
                            ArrayList<int[]> lineBounds4CurrentInner = computeLineBounds(this.lyric.sentences, secondLines, this.highlightPaint, this.previousLine, selected);
                            // Re-wraps the outgoing sentence for the small paint and the incoming
                            // one for the config's default paint. True when either lyric's
                            // regenerateLine returns nonzero.
                            this.previousHasLyric = hasLyricAt(this.previousLine, true);
                            this.currentHasLyric = hasLyricAt(selected, false);
                            List<LyricSentence> sentences = this.lyric.sentences;
                            List<LyricSentence> sentencesFull;
                            if (Lyric.hasSentences(this.secondLyric)) {
                                sentencesFull = this.secondLyric.sentences;
                            } else {
                                sentencesFull = new ArrayList<>();
                            }
                            ArrayList<int[]> lineBounds4Full = computeLineBounds(sentences, sentencesFull, this.highlightPaint, this.previousLine, selected);
                            ArrayList<int[]> lineBounds4Next = computeLineBounds(sentences, sentencesFull, this.highlightPaint, selected, selected);
                            this.currentLineBounds = lineBounds4Full.get(1);
                            this.nextLineBounds = lineBounds4Next.get(1);
                            this.currentLineLimits = lineBounds4Full.get(2);
                            this.nextLineLimits = lineBounds4Next.get(2);
                            if (this.secondLyricChanged) {
                                this.animationStartTime -= this.parent.animationDuration;
                            }
                            // Scrolls so the selected sentence's post-change top lands at
                            // topMargin.
                            if (this.jumpScroll) {
                                this.parent.jumpScrollTo(this.nextLineBounds[0] - this.topMargin, 0);
                            } else {
                                this.parent.animateScrollTo(this.nextLineBounds[0] - this.topMargin, 0);
                            }
                            // After a re-wrap, the sentence below starts from whichever is lower:
                            // its pre-change top or the end of the selected sentence. This keeps
                            // it from starting inside the growing line.
                            if (this.previousHasLyric || this.currentHasLyric) {
                                int currentLimitMax = this.currentLineBounds[0] + this.currentLineBounds[1];
                                int nextLimitMin = lineBounds4CurrentInner.get(2)[0];
                                if (nextLimitMin > currentLimitMax) {
                                    this.currentLineLimits[0] = nextLimitMin;
                                } else {
                                    this.currentLineLimits[0] = currentLimitMax;
                                }
                            }
                            this.currentBitmaps.clear();
                            this.previousBitmaps.clear();
                            // Mode 1 renders the outgoing sentence at highlight size and the
                            // incoming one with the fade paint for type 20 or the highlight paint
                            // otherwise. Each is then drawn scaled instead of re-laid out per
                            // frame.
                            if (1 == this.animationMode) {
                                if (this.previousLine >= 0) {
                                    List<LyricLine> listPrevious = sentences.get(this.previousLine).uiLines;
                                    for (int lIndex = 0; lIndex < listPrevious.size(); lIndex++) {
                                        this.previousBitmaps.add(createTextBitmap(listPrevious.get(lIndex).mText, this.highlightPaint));
                                    }
                                }
                                List<LyricLine> listCurrent = sentences.get(selected).uiLines;
                                LyricPaint copy = (this.lyric.mType == 20 ? this.fadePaint : this.highlightPaint).copy();
                                for (int lIndex = 0; lIndex < listCurrent.size(); lIndex++) {
                                    this.currentBitmaps.add(createTextBitmap(listCurrent.get(lIndex).mText, copy));
                                }
                            }
                            // Requests a remeasure when the selected sentence's bottom moves
                            // between the two layouts and the content end is already within view,
                            // so the reserved bottom space follows the new height.
                            if (this.nextLineBounds[0] + this.nextLineBounds[1] - lineBounds4CurrentInner.get(1)[0] - lineBounds4CurrentInner.get(1)[1] != 0 && this.contentHeight - this.parent.getOutScrollY() <= this.parent.getOutMeasuredHeight()) {
                                requestLayout();
                            }
                            // Called with the start time itself, so the first frame is drawn at
                            // fraction 0.
                            applyAnimationFrame(this.animationStartTime);
                        }
                    } else if (this.animating) {
                        // An animation in progress is advanced by elapsed uptime and stopped once
                        // more than animationDuration has passed.
                        long now2 = getCurrentUpTimeMillis();
                        if (now2 - this.animationStartTime > this.parent.animationDuration) {
                            stopAnimation();
                        } else {
                            applyAnimationFrame(now2);
                        }
                    }
                } else {
                    stopAnimation();
                }
                this.lastLine = this.currentLine;
                boolean outOfRange = false;
                // With wrapping by the small size, the current sentence is checked for overflow at
                // the larger highlight size.
                if (this.wrapBySmallTextSize && this.highlightPaint.getTextSize() > this.normalPaint.getTextSize()) {
                    outOfRange = isTextTooWide(this.lyric.sentences.get(this.currentLine), this.highlightPaint);
                }
                // When no animation runs and the highlighted sentence would overflow, it is
                // re-wrapped for the default paint.
                if (this.animationEnabled && !this.animating && outOfRange && !isFixedLayoutType()) {
                    hasLyricAt(this.currentLine, false);
                }
                // A sentence is highlighted unless it was exempt from animation, or unless
                // animation is off and its highlight-size text would overflow.
                boolean highlightCurrent = !skipAnimation && (this.animationEnabled || !outOfRange);
                List<LyricSentence> sentences = this.lyric.sentences;
                List<LyricSentence> sentencesFull2;
                if (Lyric.hasSentences(this.secondLyric)) {
                    sentencesFull2 = this.secondLyric.sentences;
                } else {
                    sentencesFull2 = new ArrayList<>();
                }
                int top2 = this.topMargin;
                int sentenceSize = sentences.size();
                int scrollViewScrollY = this.parent.getOutScrollY();
                int maxLine = getMeasuredHeight() + scrollViewScrollY;
                int centerLineY = -1;
                boolean touchedColored = false;
                LyricPaint centerPaint = null;
                // A positive sentenceCount limits drawing to that many sentences starting at the
                // current one. Example: current 5 and count 3 draw indices 0 through 7.
                for (int index = 0; index < sentenceSize && (this.sentenceCount <= 0 || index <= this.currentLine + this.sentenceCount - 1); index++) {
                    LyricSentence line = sentences.get(index);
                    TypedSentence typedLine = null;
                    if (this.lyric.mType == 40) {
                        typedLine = (TypedSentence) line;
                    }
                    if (index != 0) {
                        // For type 40, a sentence of a kind other than 1 or 2 is preceded by
                        // trLineGap instead of sentenceMargin.
                        top2 += typedLine == null ? this.sentenceMargin : typedLine.type == 1 ? this.sentenceMargin : typedLine.type == 2 ? this.sentenceMargin : this.trLineGap;
                    }
                    LyricPaint linePaint = this.highlightPaint;
                    LyricPaint fadePaint2 = this.fadePaint;
                    LyricPaint secondNormalPaint = this.highlightOutlinePaint;
                    LyricPaint trLinePaint = this.trPaint;
                    boolean isHighlight = index == this.currentLine && highlightCurrent;
                    float sentenceScale = 1.0f;
                    List<Bitmap> bitmaps = null;
                    Paint strokePaint = null;
                    // While animating, the outgoing sentence uses the shrinking paints and the
                    // incoming one the growing paints. The incoming sentence and the one after it
                    // take their animated tops, and every sentence below continues from those
                    // positions.
                    if (this.animating) {
                        if (index == this.previousLine) {
                            linePaint = this.normalFrom;
                            bitmaps = this.previousBitmaps;
                            sentenceScale = this.normalScale;
                            strokePaint = this.previousStrokePaint;
                            trLinePaint = this.trPaintTo;
                            isHighlight = true;
                        } else if (index == this.currentLine) {
                            linePaint = this.highlightFrom;
                            fadePaint2 = this.secondHighlightFrom;
                            secondNormalPaint = this.secondNormalFrom;
                            bitmaps = this.currentBitmaps;
                            sentenceScale = this.highlightScale;
                            strokePaint = this.currentStrokePaint;
                            trLinePaint = this.trPaintFrom;
                            top2 = this.animatedTop;
                            isHighlight = true;
                        } else if (index == this.currentLine + 1) {
                            top2 = this.animatedBottom;
                        }
                    }
                    // Tops are recorded after the animated overrides so the next frame's touch
                    // test matches what is on screen.
                    this.lineTops.add(Integer.valueOf(top2));
                    if (index == this.currentLine) {
                        this.highlightActive = isHighlight;
                        centerLineY = top2;
                    }
                    int bitmapCount = bitmaps != null ? bitmaps.size() : 0;
                    List<LyricLine> subLines = line.uiLines;
                    // Types 30 and 40 always draw with the normal paint.
                    if (!isHighlight || isFixedLayoutType()) {
                        linePaint = this.normalPaint;
                    }
                    LyricPaint secondLinePaint;
                    if (isHighlight) {
                        secondLinePaint = trLinePaint;
                    } else {
                        secondLinePaint = this.translationPaint;
                    }
                    // The touched sentence and its second-lyric lines are drawn in the translation
                    // highlight color, using paint copies so the shared paints keep their colors.
                    if (touchedLine == index && !touchedColored && !isFixedLayoutType()) {
                        linePaint = linePaint.copy();
                        linePaint.setColor(trLinePaint.getColor());
                        secondLinePaint = secondLinePaint.copy();
                        secondLinePaint.setColor(trLinePaint.getColor());
                        touchedColored = true;
                    }
                    for (int subIndex3 = 0; subIndex3 < subLines.size(); subIndex3++) {
                        if (subIndex3 != 0) {
                            top2 += typedLine == null ? this.lineMargin : this.trLineGap;
                        }
                        // Only sub-lines starting below measured height plus outer scroll are
                        // skipped; those above are still drawn.
                        boolean visible = top2 <= maxLine;
                        boolean drawBitmap = this.animating && (this.previousLine == index || this.currentLine == index) && 1 == this.animationMode && subIndex3 < bitmapCount;
                        // Type 20 highlighted text with qrcEnabled is swept by play time. In mode
                        // 1 during animation the pre-rendered bitmap is drawn instead, and
                        // drawLine is used whenever no bitmap exists.
                        if (this.lyric.mType == 20 && isHighlight && this.qrcEnabled) {
                            if (visible) {
                                Bitmap bitmap1 = drawBitmap ? bitmaps.get(subIndex3) : null;
                                if (bitmap1 != null) {
                                    // The bitmap is scaled around the gravity offset. Example: a
                                    // 300 px bitmap at scale 0.667 is 200 px wide and is centered
                                    // in a 400 px view at left 100.
                                    float width = ((float) bitmap1.getWidth()) * sentenceScale;
                                    float left = computeHorizontalOffset(width);
                                    float bitmapTop = (float) top2;
                                    canvas.drawBitmap(bitmap1, null, new RectF(left, bitmapTop, width + left, ((float) bitmap1.getHeight()) * sentenceScale + bitmapTop), strokePaint);
                                } else {
                                    subLines.get(subIndex3).drawSweep(canvas, 0, top2 + linePaint.getBaseLine(), now, fadePaint2, linePaint, secondNormalPaint);
                                }
                            }
                        } else if (isFixedLayoutType()) {
                            subLines.get(subIndex3).drawLine(canvas, 0, linePaint.getBaseLine() + top2, linePaint, false);
                        } else if (visible) {
                            Bitmap bitmap1 = drawBitmap ? bitmaps.get(subIndex3) : null;
                            if (bitmap1 != null) {
                                float width = ((float) bitmap1.getWidth()) * sentenceScale;
                                float left = computeHorizontalOffset(width);
                                float bitmapTop = (float) top2;
                                canvas.drawBitmap(bitmap1, null, new RectF(left, bitmapTop, width + left, ((float) bitmap1.getHeight()) * sentenceScale + bitmapTop), strokePaint);
                            } else {
                                subLines.get(subIndex3).drawLine(canvas, 0, top2 + linePaint.getBaseLine(), linePaint, isHighlight);
                            }
                        }
                        // Advances by the active paint's line height. During animation that
                        // paint's text size is interpolated, so the sentence grows or shrinks
                        // smoothly.
                        top2 += linePaint.getLineHeight();
                    }
                    if (index < sentencesFull2.size() && !isFixedLayoutType()) {
                        List<LyricLine> secondSubLines = sentencesFull2.get(index).uiLines;
                        int secondSize = secondSubLines.size();
                        for (int subIndex4 = 0; subIndex4 < secondSize; subIndex4++) {
                            // Each second-lyric line starts translationMargin below the first
                            // sub-line, then lineMargin below the previous line.
                            int lineTop = top2 + (subIndex4 != 0 ? this.lineMargin : this.translationMargin);
                            if (lineTop <= maxLine) {
                                secondSubLines.get(subIndex4).drawLine(canvas, 0, lineTop + secondLinePaint.getBaseLine(), secondLinePaint, isHighlight);
                            }
                            top2 = secondLinePaint.getLineHeight() + lineTop;
                        }
                    }
                    if (this.currentLine == index) {
                        centerPaint = linePaint;
                    }
                }
                if (!isFixedLayoutType() && centerPaint != null && !this.animating) {
                    int anchorY;
                    if (17 == this.verticalGravity) {
                        centerLineY += centerPaint.getLineHeight() / 2;
                        anchorY = ((View) getParent()).getMeasuredHeight() / 2;
                    } else {
                        anchorY = this.topMargin;
                    }
                    int targetY = centerLineY - anchorY;
                    if (this.jumpScroll) {
                        this.parent.jumpScrollTo(targetY, 0);
                    } else {
                        this.parent.animateScrollTo(targetY, 0);
                    }
                }
            }
            // These flags apply to a single frame only.
            this.jumpScroll = false;
            this.secondLyricChanged = false;
            if (this.animating) {
                Logger.info(LineFeedAnimationLyricView.TAG, "onDraw()...duration:" + (System.currentTimeMillis() - startTs));
            }
        }

        /**
         * Width is the ceiling of the measured text and height the paint's line height.
         * Bitmap.createBitmap throws for a zero size, so empty text yields null after logging, and
         * the caller then falls back to drawLine.
         */
        private Bitmap createTextBitmap(String text, LyricPaint linePaint) {
            Bitmap bitmap = null;
            try {
                bitmap = Bitmap.createBitmap((int) Math.ceil(linePaint.measureText(text)), linePaint.getLineHeight(), Bitmap.Config.ARGB_8888);
                new Canvas(bitmap).drawText(text, 0.0f, linePaint.getBaseLine(), linePaint);
            } catch (Exception e) {
                Logger.error(TAG, "getBitmap ERROR：" + text, e);
            }
            return bitmap;
        }

        /**
         * Both the flag and the animator must be reset; cancelAnimator also marks the render
         * handler stopped.
         */
        private void stopAnimation() {
            this.animating = false;
            cancelAnimator();
        }

        /**
         * stopped is cleared after startAnimator because its inner cancelAnimator call sets it to
         * true.
         */
        private void startAnimation() {
            this.animationStartTime = getCurrentUpTimeMillis();
            this.animating = true;
            try {
                startAnimator();
                if (this.renderHandler != null) {
                    this.renderHandler.stopped = false;
                }
            } catch (Exception e) {
                Logger.logThrowable(TAG, e);
            }
        }

        /**
         * Passes the parent's animationDuration to j. Callback e stops the animation and redraws,
         * i and aW only redraw, and d does nothing, so each callback keeps onDraw advancing the
         * frames.
         */
        private void startAnimator() {
            cancelAnimator();
            this.animator.j(this.parent.animationDuration).b(new y() {
                @Override
                public final void e(View view) {
                    InnerLyricView.this.stopAnimation();
                    InnerLyricView.this.invalidate();
                }

                @Override
                public final void i(View view) {
                    InnerLyricView.this.invalidate();
                }

                @Override
                public final void d(View view) {
                }
            }).a(new aa() {
                @Override
                public final void aW() {
                    InnerLyricView.this.invalidate();
                }
            });
            this.animator.start();
        }

        private void cancelAnimator() {
            if (this.renderHandler != null) {
                this.renderHandler.stopped = true;
            }
            try {
                this.animator.cancel();
            } catch (Exception e) {
                Logger.logThrowable(TAG, e);
            }
        }

        /**
         * Maps elapsed time through the interpolator into a fraction and blends each animated
         * value by it. Example: sizes 16 and 24 at fraction 0.25 give the incoming text size 18
         * and the outgoing size 22.
         */
        private void applyAnimationFrame(long now) {
            float fraction = this.animationInterpolator.getInterpolation(((float) (now - this.animationStartTime)) / this.parent.animationDuration);
            float textSize = this.normalTextSize + ((this.highlightTextSize - this.normalTextSize) * fraction);
            int alpha = (int) (this.normalAlpha + ((this.highlightAlpha - this.normalAlpha) * fraction));
            this.highlightFrom.setColor(ColorTextUtils.withAlpha(alpha, this.highlightPaint.getColor()));
            this.highlightFrom.setTextSize(textSize);
            this.secondHighlightFrom.setTextSize(textSize);
            this.secondNormalFrom.setTextSize(textSize);
            this.normalFrom.setTextSize(this.highlightTextSize + ((this.normalTextSize - this.highlightTextSize) * fraction));
            // The incoming second-lyric paint fades from normal to highlight alpha, and the
            // outgoing one does the reverse.
            this.trPaintFrom.setColor(ColorTextUtils.withAlpha((int) ((this.trHighlightAlpha - this.trAlpha) * fraction + this.trAlpha), this.trPaint.getColor()));
            this.trPaintTo.setColor(ColorTextUtils.withAlpha((int) (this.trHighlightAlpha + ((this.trAlpha - this.trHighlightAlpha) * fraction)), this.trPaint.getColor()));
            // Tops move linearly from the pre-change to the post-change layout. The lower
            // sentence's top is rounded up so it never lands inside the sentence above.
            this.animatedTop = (int) (((float) this.currentLineBounds[0]) + (((float) (this.nextLineBounds[0] - this.currentLineBounds[0])) * fraction));
            this.animatedBottom = (int) Math.ceil((double) (((float) this.currentLineLimits[0]) + (((float) (this.nextLineLimits[0] - this.currentLineLimits[0])) * fraction)));
            if (1 == this.animationMode) {
                // Bitmaps are rendered at highlight size. With ratio 1.5, the incoming scale goes
                // from 0.667 to 1.0 and the outgoing scale from 1.0 to 0.667.
                this.highlightScale = ((this.sizeRatio - 1.0f) * fraction + 1.0f) * this.inverseSizeRatio;
                this.normalScale = 1.0f - ((1.0f - this.inverseSizeRatio) * fraction);
                this.currentStrokePaint.setAlpha(alpha);
                this.previousStrokePaint.setAlpha((int) (this.highlightAlpha + ((this.normalAlpha - this.highlightAlpha) * fraction)));
            }
        }

        /**
         * Returns three {top, height} pairs: for the field previousLine, for selected, and for
         * selected+1. A sentence is sized with linePaint only when it equals paintedLine. Example:
         * two lines of 30 with lineMargin 6 give 66; one 20 px translation line after a 10 px
         * margin adds 30, for 96. An invalid selected index leaves all pairs zero.
         */
        private ArrayList<int[]> computeLineBounds(List<LyricSentence> sentencesFromInner, List<LyricSentence> sentencesFromSecond, LyricPaint linePaint, int paintedLine, int selected) {
            ArrayList<int[]> lineBounds = new ArrayList<>();
            int[] linePrevious4Bound = new int[]{0, 0};
            int[] lineSelected4Bounds = new int[]{0, 0};
            int[] lineNext4Bound = new int[]{0, 0};
            lineBounds.add(linePrevious4Bound);
            lineBounds.add(lineSelected4Bounds);
            lineBounds.add(lineNext4Bound);
            int top2 = this.topMargin;
            if (!(sentencesFromInner == null || selected < 0 || sentencesFromInner.size() <= selected)) {
                int secondCount = sentencesFromSecond != null ? sentencesFromSecond.size() : 0;
                for (int index = 0; index < sentencesFromInner.size(); index++) {
                    int height = 0;
                    if (index != 0) {
                        top2 += this.sentenceMargin;
                    }
                    List<LyricLine> subLinesFromInner = sentencesFromInner.get(index).uiLines;
                    LyricPaint selectedPaint = this.normalPaint;
                    if (index == paintedLine && linePaint != null) {
                        selectedPaint = linePaint;
                    }
                    int size = subLinesFromInner.size();
                    if (size > 0) {
                        height = this.lineMargin * (size - 1) + selectedPaint.getLineHeight() * size;
                    }
                    if (index < secondCount) {
                        int secondSize = sentencesFromSecond.get(index).uiLines.size();
                        if (secondSize > 0) {
                            height = height + this.translationMargin + this.lineMargin * (secondSize - 1) + this.translationPaint.getLineHeight() * secondSize;
                        }
                    }
                    if (index == this.previousLine) {
                        linePrevious4Bound[0] = top2;
                        linePrevious4Bound[1] = height;
                    } else if (index == selected) {
                        lineSelected4Bounds[0] = top2;
                        lineSelected4Bounds[1] = height;
                    } else if (index == selected + 1) {
                        lineNext4Bound[0] = top2;
                        lineNext4Bound[1] = height;
                        // Stops at the sentence after selected, since later tops are not needed.
                        return lineBounds;
                    }
                    top2 += height;
                }
            }
            return lineBounds;
        }

        private boolean hasLyricAt(int index, boolean isSmall) {
            boolean firstHasLyric = false;
            boolean secondHasLyric = false;
            if (this.lyric != null) {
                PaintConfig config = new PaintConfig(this.highlightPaint, this.normalPaint, this.viewWidth);
                config.setGravity(this.horizontalGravity);
                // The small flag wraps with the normal paint, except for types 30 and 40.
                if (isSmall && !isFixedLayoutType()) {
                    config.setPrimaryPaint(this.normalPaint);
                }
                firstHasLyric = this.lyric.regenerateLine(config, index) != 0;
            }
            if (this.secondLyric != null) {
                PaintConfig config2 = new PaintConfig(this.translationPaint, this.translationPaint, this.viewWidth);
                config2.setGravity(this.horizontalGravity);
                secondHasLyric = this.secondLyric.regenerateLine(config2, index) != 0;
            }
            return firstHasLyric || secondHasLyric;
        }

        public void setWrapBySmallTextSize(boolean wrap) {
            this.wrapBySmallTextSize = wrap;
        }

        /**
         * Any positive mode enables animation. Turning animation off also turns off wrap-by-small
         * so highlighted text keeps its own wrapping.
         */
        public void setLineFeedAnimationMode(int lineFeedAnimationMode) {
            this.animationMode = lineFeedAnimationMode;
            this.animationEnabled = lineFeedAnimationMode > 0;
            if (this.renderHandler != null) {
                this.renderHandler.animationDisabled = !this.animationEnabled;
            }
            if (!this.animationEnabled) {
                setWrapBySmallTextSize(false);
            }
        }

        @Override
        public final void stop() {
            super.stop();
            this.playing.set(false);
            stopAnimation();
        }

        @Override
        public final void start() {
            // Any animation is stopped before playing is set, so the next draw starts from a
            // settled state.
            super.start();
            stopAnimation();
            this.playing.set(true);
        }

        @Override
        public final void seek(long newPosInMs) {
            // The lyric offset is subtracted before the base class and lastDrawTime see the
            // position, so a paused draw shows the line at the new time.
            if (this.lyric != null) {
                newPosInMs -= (long) this.lyric.offset;
            }
            super.seek(newPosInMs);
            this.lastDrawTime.set(newPosInMs);
            stopAnimation();
            invalidate();
        }

        /**
         * Matches a keyword anywhere in the text, not only at its start; null text never matches.
         */
        private boolean isCreditLine(String text) {
            if (text == null) {
                return false;
            }
            try {
                Iterator<String> it = this.creditKeywords.iterator();
                while (it.hasNext()) {
                    String keyword = it.next();
                    if (keyword != null && text.contains(keyword)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                Logger.logThrowable(TAG, e);
            }
            return false;
        }

        /**
         * True as soon as one sub-line's text is wider than viewWidth. Null sub-lines or null text
         * count as fitting.
         */
        private boolean isTextTooWide(LyricSentence line, LyricPaint linePaint) {
            boolean z = false;
            if (linePaint == null) {
                return false;
            }
            int sentencesSize = 0;
            if (!(line == null || line.uiLines == null)) {
                sentencesSize = line.uiLines.size();
            }
            for (int n = 0; n < sentencesSize; n++) {
                LyricLine sentenceWrapper = line.uiLines.get(n);
                if (!z && (sentenceWrapper == null || sentenceWrapper.mText == null || !(linePaint.measureText(sentenceWrapper.mText) > (float) this.viewWidth))) {
                    z = false;
                } else {
                    z = true;
                }
                if (z) {
                    break;
                }
            }
            return z;
        }

        /**
         * Types 30 and 40 skip animation, highlighting and second-lyric lines; a null lyric counts
         * as type 0.
         */
        private boolean isFixedLayoutType() {
            int type = this.lyric != null ? this.lyric.mType : 0;
            return 30 == type || 40 == type;
        }

        private long getCurrentUpTimeMillis() {
            return SystemClock.uptimeMillis();
        }

        @Override
        public void setColor(int color) {
            super.setColor(color);
            updatePaints();
            invalidate();
        }

        @Override
        public void setHColor(int color) {
            // The outline paint is set before updatePaints, which copies it into secondNormalFrom.
            this.highlightOutlinePaint.setColor(color);
            super.setHColor(color);
            updatePaints();
            invalidate();
        }

        @Override
        public void setTRColor(int color) {
            super.setTRColor(color);
            updatePaints();
            invalidate();
        }

        /**
         * Negative margins are clamped to 0; a remeasure is needed because the margin shifts every
         * top and the content height.
         */
        public void setTopMargin(int topMargin) {
            if (topMargin < 0) {
                topMargin = 0;
            }
            this.topMargin = topMargin;
            requestLayout();
            invalidate();
        }

        public void setBottomMargin(int bottomMargin) {
            if (bottomMargin < 0) {
                bottomMargin = 0;
            }
            this.bottomMargin = bottomMargin;
            requestLayout();
            invalidate();
        }

        public void setLFAnimationInterpolator(Interpolator interpolator) {
            if (interpolator != null) {
                this.animationInterpolator = interpolator;
            }
        }

        /**
         * All three highlight-size paints change together, so swept and faded text match the
         * highlight size.
         */
        public void setHTextSize(float size) {
            this.highlightPaint.setTextSize(size);
            this.highlightOutlinePaint.setTextSize(size);
            this.fadePaint.setTextSize(size);
            updatePaints();
            requestLayout();
            invalidate();
        }

        public void setTextSize(float size) {
            this.normalPaint.setTextSize(size);
            updatePaints();
            requestLayout();
            invalidate();
        }

        public void setTrTextSize(float size) {
            this.translationPaint.setTextSize(size);
            updatePaints();
            requestLayout();
            invalidate();
        }

        public void setSentenceMargin(int sentenceMargin) {
            this.sentenceMargin = sentenceMargin;
            requestLayout();
            invalidate();
        }

        /**
         * Also sets trLineGap, which spaces type 40 sentences.
         */
        public void setTrMargin(int translationMargin) {
            this.translationMargin = translationMargin;
            this.trLineGap = this.translationMargin;
            requestLayout();
            invalidate();
        }

        /**
         * Stops the animation, rebuilds the second lyric from the stored array, and makes the next
         * scroll a jump with the transition cut short.
         */
        public void setSecondLyricIndex(int secondLyricIndex) {
            stopAnimation();
            this.secondLyricIndex.set(secondLyricIndex);
            if (this.lyrics == null || secondLyricIndex < 0 || this.lyrics.length <= secondLyricIndex || this.lyrics[secondLyricIndex] == null) {
                this.secondLyric = null;
            } else {
                this.secondLyric = new Lyric(this.lyrics[secondLyricIndex]);
            }
            this.jumpScroll = true;
            this.secondLyricChanged = true;
            requestLayout();
            invalidate();
        }

        public void setTypeFace(Typeface typeface) {
            this.highlightPaint.setTypeface(typeface);
            this.normalPaint.setTypeface(typeface);
            this.highlightOutlinePaint.setTypeface(typeface);
            this.translationPaint.setTypeface(typeface);
            this.fadePaint.setTypeface(typeface);
            updatePaints();
            requestLayout();
            invalidate();
        }

        /**
         * Only the scroll anchor depends on this value, so a redraw is enough.
         */
        public void setVerticalGravity(int verticalGravity) {
            this.verticalGravity = verticalGravity;
            invalidate();
        }

        public void setHorizontalGravity(int horizontalGravity) {
            this.horizontalGravity = horizontalGravity;
            invalidate();
        }

        /**
         * Gravity 17 (Gravity.CENTER) centers and 5 (Gravity.RIGHT) right-aligns; any other value
         * draws from the left. Example: view 400 and text 300 give 50 when centered.
         */
        private float computeHorizontalOffset(float measuredTextWidth) {
            if (17 == this.horizontalGravity) {
                return (((float) this.viewWidth) - measuredTextWidth) / 2.0f;
            }
            if (5 == this.horizontalGravity) {
                return ((float) this.viewWidth) - measuredTextWidth;
            }
            return 0.0f;
        }
    }
}
