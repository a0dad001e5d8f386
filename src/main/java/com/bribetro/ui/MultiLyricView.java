/*
 * Shows a whole lyric as a scrolling list. InnerLyricView measures and draws every sentence, with
 * its translation lines beneath it, inside this ScrollView, and while drawing it asks the outer
 * view to scroll to the current sentence. Scrolling goes through scrollToPosition, which jumps
 * over long distances and otherwise starts a one-second animation on the shared Scroller that
 * computeScroll then steps. Touch sets userInteracting, which blocks that auto-scroll until a
 * delayed handler message clears it three seconds after the finger lifts.
 */
package com.bribetro.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.bribetro.R;
import com.bribetro.lyric.Lyric;
import com.bribetro.lyric.LyricSentence;
import com.bribetro.lyric.PaintConfig;
import com.bribetro.ui.base.BaseLyricView;
import com.bribetro.ui.base.LyricLine;
import com.bribetro.ui.base.LyricPaint;
import com.bribetro.util.Logger;

import java.util.ArrayList;

public class MultiLyricView extends ScrollView {
    /**
     * Main-looper handler: message 17 ends the touch pause, 19 redraws the inner view, and 18
     * re-posts itself every 50 ms as long as the scroll offset keeps changing, recording the
     * offset in lastScrollY.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage (Message message) {
            switch (message.what) {
                case 17:
                    userInteracting = false;
                    break;
                case 19:
                    lyricView.invalidate();
                    break;
                case 18:
                    final int scrollY = getScrollY();
                    // Polling stops on the first 50 ms interval in which the offset did not move,
                    // for example once a fling has settled.
                    if (lastScrollY != scrollY) {
                        lastScrollY = scrollY;
                        mHandler.sendEmptyMessageDelayed(18, 50);
                    }
                    break;
            }
        }
    };

    /**
     * Content view that is as tall as all sentences together, so the enclosing ScrollView can
     * scroll it; onMeasure and onDraw walk the sentences in the same order and add the same
     * margins, so scroll targets taken while drawing match the measured layout.
     */
    public class InnerLyricView extends BaseLyricView {
        private int contentHeight = 0; /** view高度 */
        private int viewWidth = 0;     /** view宽度　*/
        private Lyric currentLyric;
        private Lyric translationLyric;
        /**
         * Sentence found for the current time in the last onDraw, -1 before any; onMeasure reads
         * it to size that sentence with highlightPaint.
         */
        private int currentLineIndex = -1;
        public InnerLyricView(Context context, AttributeSet attrs) {
            super(context, attrs);
            setId(R.id.inner_lyric_view);
        }

        @Override
        public final int onTick (long interval) {
            // Returns -1 until onMeasure has recorded a positive width, otherwise 0; the interval
            // is not used.
            if (viewWidth <= 0) { /** => measure() has never been called, wait layout */
                return -1;
            }
            return 0;
        }

        /**
         * Only the first lyric is required; a second one becomes the translation and any further
         * ones are ignored, while a call with no lyrics keeps the previous ones.
         */
        public final void setLyric(Lyric... lyrics) {
            if (lyrics == null || lyrics.length <= 0) {
                return;
            }
            currentLyric = new Lyric(lyrics[0]);
            if (lyrics.length > 1) {
                translationLyric = new Lyric(lyrics[1]);
            } else {
                translationLyric = null;
            }
            // onMeasure builds the lines and the content height, so new lyrics need a layout.
            requestLayout();

            // reset scroll y position
            scrollToPosition(0, getSmoothScrollThreshold());
        }

        /**
         * Distance beyond which scrollToPosition jumps instead of animating: five lines with their
         * margins, e.g. line height 40 and lineMargin 10 give 250 px.
         */
        private int getSmoothScrollThreshold() {
            return (normalPaint.getLineHeight() + lineMargin) * 5;
        }

        @Override
        protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
            if (viewWidth > 0) {
                if (currentLyric != null) {
                    // Lines are regenerated only when the Lyric reports a change for this width
                    // and gravity; the translation uses translationPaint for both of its paints.
                    if (currentLyric.needsUpdate(viewWidth, horizontalGravity)) {
                        final PaintConfig pc = new PaintConfig(highlightPaint, normalPaint, viewWidth);
                        pc.setGravity(horizontalGravity);
                        currentLyric.generateLines(pc);
                    }
                }
                if (translationLyric != null) {
                    if (translationLyric.needsUpdate(viewWidth, horizontalGravity)) {
                        final PaintConfig tpc = new PaintConfig(this.translationPaint, this.translationPaint, viewWidth);
                        tpc.setGravity(horizontalGravity);
                        translationLyric.generateLines(tpc);
                    }
                }

                // 重新测量本View的高度
                if (!Lyric.hasSentences(currentLyric)) {
                    this.contentHeight = 0;
                } else {
                    // Height sums each sentence's lines joined by lineMargin, then its translation
                    // lines, the first preceded by translationMargin and later ones by lineMargin,
                    // with sentenceMargin between sentences. Two one-line sentences of height 40,
                    // each with a 30 px translation line at margin 5, and sentenceMargin 20 give
                    // 40+35+20+40+35 = 170.
                    int totalHeight = 0;
                    final ArrayList<LyricSentence> communes = new ArrayList<LyricSentence>(currentLyric.sentences);
                    final ArrayList<LyricSentence> testates = Lyric.hasSentences(translationLyric) ?  new ArrayList<LyricSentence>(translationLyric.sentences) : new ArrayList<LyricSentence>();

                    for (int sent = 0, sentL = communes.size(); sent < sentL; ++sent) {
                        if (sent != 0) {
                            totalHeight += sentenceMargin; /** => sentence margin*/
                        }

                        final ArrayList<LyricLine> commune = communes.get(sent).uiLines;
                        for (int line = 0, lineL = commune.size(); line < lineL; ++line) {
                            if (line != 0) {
                                totalHeight += lineMargin; /** => line margin*/
                            }
                            totalHeight += (sent == currentLineIndex ? highlightPaint : normalPaint).getLineHeight();
                        }

                        if (sent < testates.size()) { /** => 存在翻译文本 */
                            final ArrayList<LyricLine> testate = testates.get(sent).uiLines;
                            for (int line = 0, lineL = testate.size(); line < lineL; ++line) {
                                totalHeight += ((line != 0 ? lineMargin : translationMargin) + translationPaint.getLineHeight());
                            }
                        }
                    }
                    if (totalHeight > 0) {
                        if (lineCount > 0) {
                            totalHeight += (lineCount * translationPaint.getLineHeight() );
                        }
                    }
                    this.contentHeight = totalHeight;
                }
            }
            // Both dimensions are forced to EXACTLY so the ScrollView sees the full content
            // height; while the width is zero, contentHeight keeps its last value.
            super.onMeasure(MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(this.contentHeight, MeasureSpec.EXACTLY));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            if (Lyric.hasSentences(currentLyric)) {
                final long time = renderHandler.getCurrentTime();
                currentLineIndex = findSentenceIndex(currentLineIndex, currentLyric.sentences, time);

                final ArrayList<LyricSentence> communes = new ArrayList<LyricSentence>(currentLyric.sentences);
                final ArrayList<LyricSentence> testates = Lyric.hasSentences(translationLyric) ?  new ArrayList<LyricSentence>(translationLyric.sentences) : new ArrayList<LyricSentence>();

                int height = 0;
                // With sentenceCount above zero, drawing stops sentenceCount sentences after the
                // current one, e.g. current 3 and count 2 draw sentences 0 to 4; zero or less
                // draws all.
                for (int sent = 0, sentL = communes.size(); sent < sentL && (sentenceCount <= 0 || sent <=
                        (currentLineIndex + sentenceCount - 1)); sent++) {
                    if (sent != 0) {
                        height += sentenceMargin;
                    }
                    final boolean isHighlighted = (sent == currentLineIndex);
                    final ArrayList<LyricLine> commune = communes.get(sent).uiLines;
                    for (int line = 0, lineL = commune.size(); line < lineL; ++line) {
                        if (line != 0) {
                            height += lineMargin;
                        }
                        final LyricPaint paint;
                        // Type 20 with qrcEnabled sweeps the current sentence by time between the
                        // normal and highlight paints; type 30 never highlights; other types draw
                        // the current sentence in highlightPaint. The chosen paint also sets how
                        // far height advances.
                        if (currentLyric.mType == 20 && isHighlighted && qrcEnabled) {
                            paint = this.highlightPaint;
                            commune.get(line).drawSweep(canvas, 0, height + this.highlightPaint.getBaseLine(), time, normalPaint, this.highlightPaint, highlightOutlinePaint);
                        } else {
                            if (currentLyric.mType == 30) {
                                paint = normalPaint;
                                commune.get(line).drawNormal(canvas, 0, height + paint.getBaseLine(), paint);
                            } else {
                                paint = isHighlighted ? this.highlightPaint : normalPaint;
                                commune.get(line).drawNormal(canvas, 0, height + paint.getBaseLine(), paint);
                            }
                        }

                        // Only the first line of the current sentence sets the scroll target, and
                        // never for type 30.
                        if (currentLyric.mType != 30 && sent == currentLineIndex && line == 0) {
                            int scrollY = height;
                            if (verticalGravity == Gravity.CENTER) {
                                // Centering subtracts half the parent's height from the line's
                                // middle, e.g. line top 500, line height 40 and parent 800 give
                                // 500 + 20 - 400 = 120.
                                scrollY = height + paint.getLineHeight() / 2 - ((View) this.getParent()).getMeasuredHeight() / 2; /** => scroll to the center */
                            }
                            scrollToPosition(scrollY, getSmoothScrollThreshold());
                        }
                        height += paint.getLineHeight();
                    }

                    if (sent < testates.size()) { /** => 这句歌词是存在翻译文本的 */
                        final ArrayList<LyricLine> testate = testates.get(sent).uiLines;
                        for (int line = 0, lineL = testate.size(); line < lineL; ++line) {
                            height += (line != 0 ? lineMargin : translationMargin);
                            testate.get(line).drawNormal(canvas, 0, height + translationPaint.getBaseLine(), translationPaint);
                            height += translationPaint.getLineHeight();
                        }
                    }
                }
            }
        }
    }

    public MultiLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The Scroller holds the target y that scrollToPosition compares against and computeScroll
        // steps toward.
        scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
        lyricView = new InnerLyricView(context, attrs);

        FrameLayout.LayoutParams layoutParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
        this.addView(lyricView, layoutParams);
    }

    public final void seek(long time) {
        lyricView.seek(time);
    }

    public final void start() {
        lyricView.start();
    }

    public final void stop() {
        lyricView.stop();
    }

    /**
     * Lines are built and scrolling is started on the main thread, so calls from other threads are
     * posted to it.
     */
    public void setLyric(final Lyric... lyrics) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public final void run () {
                    lyricView.setLyric(lyrics);
                }
            });
        } else {
            lyricView.setLyric(lyrics);
        }
    }

    public void setColor(int color) {
        lyricView.setColor(color);
    }

    public void setHColor(int color) {
        lyricView.setHColor(color);
    }

    public void setTRColor(int color) {
        lyricView.setTRColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, final int heightMeasureSpec) {
        // Outer height is fixed to the inner view's getLineHeight() when that is positive;
        // otherwise the parent's spec applies.
        final int contentHeight = lyricView.getLineHeight();
        if (contentHeight > 0) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void computeScroll() {
        // Steps only while the animation has a duration, is still running and no finger is down;
        // postInvalidate requests another frame, so this runs again until the Scroller finishes.
        if (scroller.getDuration() > 0 && scroller.computeScrollOffset() && !userInteracting) {
            smoothScrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With scrolling disabled the event is not consumed, so the list cannot be dragged.
        if (!this.scrollEnabled) {
            return false;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                /** drop through */
            case MotionEvent.ACTION_MOVE:
                userInteracting = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                /** drop */
            case MotionEvent.ACTION_UP:
                // Each release restarts the 3 s timer, so only the last one counts, and restarts
                // the 50 ms scroll poll.
                mHandler.removeMessages(17);
                mHandler.sendEmptyMessageDelayed(17, 3000);
                mHandler.removeMessages(18);
                mHandler.sendEmptyMessage(18);
                break;
        }
        try {
            // Stopping the animation first keeps it from pulling against the finger; an exception
            // from ScrollView is logged and the event is reported as not handled.
            scroller.forceFinished(true);
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            Logger.logThrowable(TAG, e);
            return false;
        }
    }

    /**
     * Returns early while the user is touching, or when the target equals the scroller's final y
     * and the view is already within the threshold of it.
     */
    protected final void scrollToPosition(int y, int smoothScrollThreshold) {
        if (userInteracting) {
            return;
        }
        final int yDistance = y - this.scroller.getFinalY();
        final int scrollYDistance = Math.abs(this.getScrollY() - this.scroller.getFinalY());
        if (yDistance == 0 && scrollYDistance < smoothScrollThreshold) {
            return;
        }

        /** => scroll smoothly */
        if (getScrollY() != this.scroller.getFinalY()) { /** user interaction, make scroller synchronous */
            // If a drag left the view elsewhere, the final y is reset to the real offset so the
            // distance below starts from where the view is.
            this.scroller.setFinalY(this.getScrollY());
        }

        final int scrollDistance = y - this.scroller.getFinalY();
        // Farther than the threshold the view jumps and the final y follows; nearer, a one-second
        // animation runs. With threshold 250, a distance of 120 animates and 300 jumps.
        if (Math.abs(scrollDistance) > smoothScrollThreshold) { /** 超过了滑动阈值 */
            this.scrollTo(0, y);
            this.scroller.setFinalY(y);
        } else {
            this.scroller.startScroll(
                    this.scroller.getFinalX(), this.scroller.getFinalY(),
                    0, scrollDistance, 1000
            );
            invalidate();
        }
    }

    public void setScrollable(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    protected String TAG;
    protected boolean scrollEnabled = true; /** => allows scroll*/
    /**
     * Set by touch and cleared 3 s after release; while true, neither scrollToPosition nor
     * computeScroll moves the view.
     */
    protected boolean userInteracting = false;
    protected Scroller scroller;
    public InnerLyricView lyricView;
    private int lastScrollY = 0;
}
