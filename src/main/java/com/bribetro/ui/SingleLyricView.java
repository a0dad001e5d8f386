/*
 * Shows one line of the current lyric sentence, vertically centred, or a priority text in its
 * place. onTick stores the playback time, rebuilds lines when width or gravity changed, and
 * returns 0 when the shown line or lyric changed (every tick when isQrcItem holds), otherwise -1.
 * onDraw then draws from the stored time. Setters for text, gravity and font size act only on the
 * main thread.
 */
package com.bribetro.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import com.bribetro.lyric.Lyric;
import com.bribetro.lyric.PaintConfig;
import com.bribetro.ui.base.BaseLyricView;
import com.bribetro.ui.base.LyricLine;
import com.bribetro.util.Logger;

public class SingleLyricView extends BaseLyricView {
    private String priorityText; /** 优先展示的文字内容 */
    private Lyric lyric;
    /**
     * Indices and hash last reported as changed by onTick; onDraw also passes lastSentenceIndex to
     * findSentenceIndex.
     */
    private int lastSentenceIndex = -1;
    private int lastLineIndex = -1;
    private int lastLyricHash = 0;
    private long currentTime = 0;

    public SingleLyricView(Context context, AttributeSet set) {
        super(context, set);
    }
    public SingleLyricView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
    }

    @Override
    public final int onTick(long time) {
        this.currentTime = time;
        int sentenceIndex = -1;
        int lineIndex = -1;
        int hash = 0;

        if (Lyric.hasSentences(this.lyric)) {
            final int measureWidth = this.getMeasuredWidth();
            if (measureWidth <= 0) {
                return -1;
            }
            final Lyric tsc = this.lyric;
            // Rebuilding resets the remembered indices and hash, so the next comparison reports a
            // change.
            if (tsc.needsUpdate(measureWidth, horizontalGravity)) {
                final PaintConfig pc = new PaintConfig(this.highlightPaint, this.normalPaint, this.getMeasuredWidth());
                pc.setGravity(horizontalGravity);
                tsc.generateLines(pc);
                this.lastSentenceIndex = 0;
                this.lastLineIndex = -1;
                this.lastLyricHash = 0;
            }
            sentenceIndex = findSentenceIndex(this.lastSentenceIndex, tsc.sentences, time);
            lineIndex = findLineIndex(tsc.sentences.get(sentenceIndex), time);
            // The hash lets a different lyric count as a change even when the indices are the
            // same.
            hash = tsc.hashCode();
        }
        if (!this.isQrcItem(this.lyric)) { /** => 逐字歌词特殊处理 */
            // While a priority text is set, -1 is returned without storing the new indices, so the
            // change is still reported once the text is cleared.
            if (sentenceIndex != this.lastSentenceIndex || lineIndex != this.lastLineIndex || hash != this.lastLyricHash) {
                if (!TextUtils.isEmpty(this.priorityText)) {
                    return -1;
                }
                this.lastSentenceIndex = sentenceIndex;
                this.lastLineIndex = lineIndex;
                this.lastLyricHash = hash;
                return 0;
            }
        } else {
            // Sweep lyrics return 0 on every tick, since the highlighted part moves with time even
            // within one line.
            if (!TextUtils.isEmpty(this.priorityText)) {
                return -1;
            }
            this.lastSentenceIndex = sentenceIndex;
            this.lastLineIndex = lineIndex;
            this.lastLyricHash = hash;
            return 0;
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final ViewGroup.LayoutParams lp = this.getLayoutParams();
        // With wrap_content the height is one normal line plus top and bottom padding; other
        // layout params use the default measuring.
        if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) { /** => 让高度自适应 */
            final int totalHeight = normalPaint.getLineHeight()
                    + this.getPaddingTop() + this.getPaddingBottom();
            this.setMeasuredDimension(getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec), totalHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        try {
            boolean specialTextDrawingApplied = false;

            // 绘制优先显示的内容
            final String priorityText = this.priorityText;
            if (!TextUtils.isEmpty(priorityText)) {
                specialTextDrawingApplied = true;
                float x = 0;
                final float textLength = normalPaint.measureText(priorityText);
                // Centring clamps at 0, but right alignment can go negative. With width 300 and
                // text 100, x is 100 centred, 200 right, and 0 for any other gravity.
                if (this.horizontalGravity == Gravity.CENTER) {
                    x = Math.max((this.getMeasuredWidth() - textLength) / 2.0F, 0.0F);
                } else if (this.horizontalGravity == Gravity.RIGHT) {
                    x = this.getMeasuredWidth() - textLength;
                }
                canvas.drawText(priorityText, x, getBaseLine(), normalPaint);
            }

            // A priority text hides the lyric entirely.
            if (specialTextDrawingApplied) {
                return;
            }

            // 绘制普通的歌词
            final Lyric tsc = this.lyric;

            if (!Lyric.hasSentences(tsc)) { return; }
            if (this.getMeasuredWidth() <= 0) { return; }
            final long time = this.currentTime;
            // Same rebuild as in onTick, for a draw that comes before any tick after a width or
            // gravity change.
            if (tsc.needsUpdate(this.getMeasuredWidth(), horizontalGravity)) {
                final PaintConfig pc = new PaintConfig(this.highlightPaint, this.normalPaint, this.getMeasuredWidth());
                pc.setGravity(this.horizontalGravity);
                tsc.generateLines(pc);
            }

            final int sentenceIndex = this.findSentenceIndex(this.lastSentenceIndex, tsc.sentences, this.currentTime);
            final int lineIndex = this.findLineIndex(tsc.sentences.get(sentenceIndex), time);
            // Only one line of the sentence is drawn; the bounds check skips drawing when the
            // indices fall outside the built lines.
            if (sentenceIndex < tsc.sentences.size() && lineIndex < tsc.sentences.get(sentenceIndex).uiLines.size()) {
                final LyricLine line = tsc.sentences.get(sentenceIndex).uiLines.get(lineIndex);
                if (isQrcItem(tsc)) {
                    line.drawSweep(canvas, 0, getBaseLine(),
                            this.currentTime, this.normalPaint, this.highlightPaint, this.highlightOutlinePaint);
                } else {
                    line.drawNormal(canvas, 0, getBaseLine(), this.normalPaint);
                }
            }
        } catch (Exception e) {
            Logger.logThrowable(TAG, e);
        }

    }

    /**
     * Baseline plus half the spare height plus top padding. With height 100, padding 10 each, line
     * height 40 and baseline 30, the result is 30 + 20 + 10 = 60; negative spare counts as zero.
     */
    private int getBaseLine () {
        return (this.normalPaint.getBaseLine()
                + Math.max(this.getMeasuredHeight()
                - this.getPaddingTop() - this.getPaddingBottom() - this.normalPaint.getLineHeight(), 0) / 2 + this.getPaddingTop());
    }

    /**
     * Keeps a new Lyric built from the first argument only if it has sentences; otherwise, or with
     * no arguments, the lyric is cleared.
     */
    public void setLyric(final Lyric... lyrics) {
        if (lyrics != null && lyrics.length > 0) {
            Lyric commune = new Lyric(lyrics[0]); /** => 拷贝一份原文歌词 */
            if (Lyric.hasSentences(commune)) {
                this.lyric = commune;
                return;
            }
        }
        this.lyric = null;
    }

    /**
     * Calls off the main thread are ignored without any message.
     */
    public void setPriorityText(final String text) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        this.priorityText = text;
        this.postInvalidate();
    }

    public void setHorizontalGravity(final int gravity) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        this.horizontalGravity = gravity;
    }

    public void setFontSize(final int textSize) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Logger.error(this.TAG, "setFontSize called in wrong thread.");
            return;
        }
        this.normalPaint.setTextSize(textSize);
        this.highlightPaint.setTextSize(textSize);

        // Text size changes the line height that wrap_content uses, hence requestLayout before the
        // redraw.
        this.requestLayout();
        this.postInvalidate();
    }

    /**
     * Unlike the other setters, this has no thread check; all five paints get the typeface, and
     * requestLayout follows because line height can change.
     */
    public void setTypeFace(final Typeface typeface) {
        this.highlightPaint.setTypeface(typeface);
        this.normalPaint.setTypeface(typeface);
        this.highlightOutlinePaint.setTypeface(typeface);
        this.translationPaint.setTypeface(typeface);
        this.fadePaint.setTypeface(typeface);

        this.requestLayout();
        this.invalidate();
    }
}
