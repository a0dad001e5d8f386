/*
 * Draws one or two lyrics as two text rows into an offscreen bitmap, and onDraw copies that bitmap
 * to the screen. A render loop calls onTick with the playback time. updateCache then finds each
 * lyric's current sentence, picks the lines to show by lyric type, and renderLinePair redraws each
 * half of the bitmap. With one lyric, both rows come from it; with two, row 0 comes from the first
 * lyric and row 1 from the second. The setters post to the UI thread and set cacheDirty, so the
 * next onDraw rebuilds the bitmap and regenerates lines; renderLock serialises cache updates and
 * drawLock keeps rendering and copying the bitmap apart.
 */
package com.bribetro.ui.doublelyric;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.bribetro.lyric.Lyric;
import com.bribetro.lyric.LyricSentence;
import com.bribetro.lyric.PaintConfig;
import com.bribetro.ui.base.LyricLine;
import com.bribetro.ui.base.LyricPaint;
import com.bribetro.ui.base.LyricTicker;
import com.bribetro.ui.base.RenderHandler;
import com.bribetro.ui.base.TimedText;
import com.bribetro.util.Logger;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements LyricTicker so a render loop can drive it through onTick; every value onTick returns
 * is 0, -1 or -2, coming from updateCache.
 */
public class DoubleLyricView20 extends View implements LyricTicker {
    /**
     * Line last drawn in each half of the cache. The new pick is compared against it by reference
     * to decide whether that half is cleared and whether both lines have their progress reset.
     */
    private LyricLine[] currentLines = new LyricLine[2];
    protected Lyric[] lyrics = new Lyric[2];
    /**
     * Sentence index last found for each lyric, kept as the starting point of the next
     * findLineIndex search so steady playback only scans forward a little.
     */
    protected int[] lineIndices = new int[2];
    /**
     * Created lazily in updateCache at the measured size and replaced on every forced rebuild;
     * onDraw copies it only while it exists and is not recycled.
     */
    protected Bitmap cacheBitmap;
    protected Canvas cacheCanvas;
    /**
     * Top and bottom halves of the cache bitmap, split at height / 2 regardless of lineSpacing;
     * for example, height 50 gives rows 0 to 25 and 25 to 50.
     */
    protected Rect[] lineRects = new Rect[2];
    protected Paint bitmapPaint;
    protected Rect bitmapRect;
    protected Paint clearPaint;
    protected String TAG;
    /**
     * Held while rendering into the bitmap and while onDraw copies it, so a copy never overlaps a
     * half-drawn frame.
     */
    protected Object drawLock = new Object();
    /**
     * Held for a whole cache update, so onTick and the rebuild in onDraw never run at the same
     * time.
     */
    protected Object renderLock = new Object();
    protected RenderHandler uiHandler;
    /**
     * Gap between the two rows, used by onMeasure and by baselineY for row 1.
     */
    protected int lineSpacing;
    /**
     * Plain-text paint; it also supplies all line-height and font metrics for layout.
     */
    private LyricPaint normalPaint;
    /**
     * Used for lines that have started, and passed as the progress paint to drawWordsProgress.
     */
    private LyricPaint activePaint;
    private LyricPaint sizePaint;

    public DoubleLyricView20(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The setters change colour and size later; until then the LyricUI20 defaults apply (16 px,
        // 0xffB2B2B2).
        this.normalPaint = new LyricPaint(0xffB2B2B2, 16);
        this.activePaint = new LyricPaint(0xffB2B2B2, 16);
        this.sizePaint = new LyricPaint(0xffB2B2B2, 16);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        // When the layout height is -2, the height becomes two line heights plus lineSpacing with
        // mode 1073741824; for example, line height 20 and spacing 10 give 50. Otherwise the
        // parent's spec passes through unchanged.
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (this.getLayoutParams().height == -2) {
            LyricPaint paint = this.normalPaint;
            if (this.normalPaint != null) {
                size = this.lineSpacing + paint.getLineHeight() * 2;
            } else {
                size = 0;
            }

            mode = 1073741824;
        }

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(size, mode));
    }

    /**
     * Set by setLyric and the setters on the UI thread; the next onDraw then rebuilds the cache at
     * lastTime instead of only copying it.
     */
    boolean cacheDirty;
    /**
     * Time of the latest updateCache call, reused by onDraw for a rebuild; it starts at 0.
     */
    private long lastTime;

    @Override
    protected void onDraw(Canvas canvas) {
        // The rebuild runs under renderLock so it cannot overlap onTick. cacheDirty is cleared
        // only after the rebuild has run; if lastTime were negative, the flag would stay set for
        // the next draw.
        if (this.cacheDirty) {
            if (this.lastTime >= 0L) {
                synchronized(this.renderLock) {
                    this.updateCache(this.lastTime, true, "CacheDirty");
                    if (this.cacheBitmap != null && !this.cacheBitmap.isRecycled()) {
                        canvas.drawBitmap(this.cacheBitmap, this.bitmapRect, this.bitmapRect, this.bitmapPaint);
                    }
                    this.cacheDirty = false;
                }
            }
        } else {
            // The clean path only copies the bitmap; drawLock keeps the copy from overlapping
            // renderLinePair writing into it.
            synchronized(this.drawLock) {
                if (this.cacheBitmap != null && !this.cacheBitmap.isRecycled()) {
                    canvas.drawBitmap(this.cacheBitmap, this.bitmapRect, this.bitmapRect, this.bitmapPaint);
                }
            }
        }

    }

    @Override
    public final int onTick(long time) {
        synchronized(this.renderLock) {
            int result;
            result = this.updateCache(time, false, "RenderHandler");
            return result;
        }
    }

    /**
     * Returns -1 before measurement or when a lyric has nothing to show, -2 when the first lyric
     * slot is empty, and otherwise the combineStatus of the two rows.
     */
    private int updateCache(long time, boolean forceRebuild, String caller) {
        this.lastTime = time;


        // A forced rebuild recreates the bitmap, its Canvas, the paints and the rects at the
        // current measured size, so size changes take effect. Before the view is measured it
        // returns -1 and leaves the old cache in place.
        if (this.cacheBitmap == null || forceRebuild) {
            int width = this.getMeasuredWidth();
            int height = this.getMeasuredHeight();
            Logger.debug(this.TAG, "[%s.asyncPreOnDraw] createBitmap %d*%d %b", caller, width, height, forceRebuild);
            if (width <= 0 || height <= 0) {
                return -1;
            }
            this.cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            this.cacheCanvas = new Canvas(this.cacheBitmap);
            this.bitmapPaint = new Paint();
            this.bitmapPaint.setAntiAlias(true);
            this.clearPaint = new Paint();
            // The CLEAR xfermode makes drawRect erase a half to transparent instead of painting
            // over it.
            this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            this.bitmapRect = new Rect(0, 0, this.cacheBitmap.getWidth(), this.cacheBitmap.getHeight());
            this.lineRects[0] = new Rect(0, 0, this.cacheBitmap.getWidth(), this.cacheBitmap.getHeight() / 2);
            this.lineRects[1] = new Rect(0, this.cacheBitmap.getHeight() / 2, this.cacheBitmap.getWidth(), this.cacheBitmap.getHeight());
        }


        if (this.getLyricCnt() == 1) {           // 单份歌词显示，占两行
            // 判断lyric 是否存在
            Lyric lyric = this.lyrics[0];
            if (lyric == null || lyric.sentences == null || lyric.sentences.size() <= 0) {
                return -1;
            }
            // 找到LineIndex
            int[] indices = this.lineIndices;
            // The found index is stored back so the next tick starts its search there.
            int lineIndex = findLineIndex(indices[0], lyric, time);
            indices[0] = lineIndex;
            // Lines are regenerated when the lyric reports it needs it for this width, or on a
            // forced rebuild, so colour and size changes reach the line layout.
            if (lyric.needsUpdate(this.getMeasuredWidth(), 17) || forceRebuild) {
                // 需要更新
                this.generateSentences(lyric, this.getMeasuredWidth());
            }

            // 取需要显示的行
            LyricLine[] lines = null;
            switch (lyric.mType) {
                case 10:   // 普通样式
                    // A single lyric fills both rows: the current line and the line after it.
                    lines = pickNearestLines(lyric, lineIndex, time, 2);
                    break;
                case 20: // 卡拉OK样式
                    lines = pickVisibleLines(lyric, lineIndex, time, 2);
                    break;
                case 30: // 其他样式
                    lines = firstLine(lyric);
                    break;
            }

            // 调用renderLinePair
            int[] types = {lyric.mType, lyric.mType};
            synchronized(this.drawLock) {
                return this.renderLinePair(lines, types, time);
            }
        } else if (this.getLyricCnt() == 2) {// 两份歌词显示，各占一行
            // Each lyric supplies one row here, so the pick methods get a count of 1 and only
            // their first entry is used; the odd-style swap therefore never happens in this
            // branch.
            LyricLine[] lines = new LyricLine[2];
            Lyric[] lyricPair = this.lyrics;
            int[] indexes = new int[2];
            // 第一句歌词为主
            if (lyricPair[0] != null) {
                int[] indices = this.lineIndices;
                int firstIndex = findLineIndex(indices[0], lyricPair[0], time);
                indexes[0] = firstIndex;
                indices[0] = firstIndex;
                if (lyricPair[0].needsUpdate(this.getMeasuredWidth(), 17) || forceRebuild) {
                    this.generateSentences(lyricPair[0], this.getMeasuredWidth());
                }
                switch (lyricPair[0].mType) {
                    case 10:
                        lines[0] = pickNearestLines(lyricPair[0], indexes[0], time, 1)[0];
                        break;
                    case 20:
                        lines[0] = pickVisibleLines(lyricPair[0], indexes[0], time, 1)[0];
                        break;
                    case 30:
                        lines[0] = firstLine(lyricPair[0])[0];
                        break;
                }

                // 如果有第二句歌词
                if (lyricPair[1] != null) {
                    int[] secondIndices = this.lineIndices;
                    int secondIndex = findLineIndex(secondIndices[1], lyricPair[1], time);
                    indexes[1] = secondIndex;
                    secondIndices[1] = secondIndex;
                    if (lyricPair[1].needsUpdate(this.getMeasuredWidth(), 17) || forceRebuild) {
                        this.generateSentences(lyricPair[1], this.getMeasuredWidth());
                    }

                    switch (lyricPair[1].mType) {
                        case 10:
                            lines[1] = pickNearestLines(lyricPair[1], indexes[1], time, 1)[0];
                            break;
                        case 20:
                            lines[1] = pickVisibleLines(lyricPair[1], indexes[1], time, 1)[0];
                            break;
                        case 30:
                            lines[1] = firstLine(lyricPair[1])[0];
                    }

                    int[] types = new int[]{lyricPair[0].mType, lyricPair[1].mType};
                    // A normal-style second lyric is drawn as type 11, which renderLine sends to
                    // drawLineWithMode with alwaysNormal set, so that row always stays in
                    // normalPaint.
                    if (lyricPair[1].mType == 10) {
                        types[1] = 11;
                    }

                    synchronized(this.drawLock) {
                        return this.renderLinePair(lines, types, time);
                    }
                } else {
                    return -1;
                }
            } else {
                return -1;
            }
        } else {
            return -2;
        }
    }

    /**
     * Renders row 0 and then row 1 into the cache and merges their statuses.
     */
    private int renderLinePair(LyricLine[] lines, int[] types, long time) {
        int[] statuses = new int[2];
        statuses[0] = this.renderLine(lines, types, 0, time);
        statuses[1] = this.renderLine(lines, types, 1, time);
        return combineStatus(statuses);
    }

    /**
     * Dispatches on the row's type: 10 and 11 go to drawLineWithMode, 20 to drawLine for word
     * progress, and 30 to drawLineInstant. Any other type draws nothing and returns -2.
     */
    private int renderLine(LyricLine[] lines, int[] types, int index, long time) {
        int type = types[index];
        switch(type) {
            case 10:
                return this.drawLineWithMode(lines, index, time, false);
            case 11:
                return this.drawLineWithMode(lines, index, time, true);
            case 20:
                return this.drawLine(lines, index, time);
            case 30:
                return this.drawLineInstant(lines, index);
            default:
                return -2;
        }
    }

    // 任一行返回 0 则为 0；两行均为 -2 则为 -2；否则为 -1
    private static int combineStatus(int[] statuses) {
        int first = statuses[0];
        int result;
        if (first == 0 || statuses[1] == 0) {
            result = 0;
        } else if (statuses[0] == -2 && statuses[1] == -2) {
            result = -2;
        } else {
            result = -1;
        }

        return result;
    }

    /**
     * Karaoke row. When the picked line differs from the one drawn last, the half is cleared and
     * both lines' progress is reset before drawWordsProgress paints the line at time. It returns 0
     * when that call reports true, or when the row has just become empty after showing a line; it
     * returns -1 when the call reports false or the row stays empty.
     */
    private int drawLine(LyricLine[] lines, int index, long time) {
        int result;
        if (lines[index] != this.currentLines[index]) {
            this.cacheCanvas.drawRect(this.lineRects[index], this.clearPaint);
            if (lines[index] != null) {
                lines[index].resetProgress();
            }

            if (this.currentLines[index] != null) {
                this.currentLines[index].resetProgress();
            }
        }

        if (lines[index] == null ? this.currentLines[index] == null : !lines[index].drawWordsProgress(this.cacheCanvas, 0, this.baselineY(index), time, this.normalPaint, this.activePaint, this.sizePaint)) {
            result = -1;
        } else {
            result = 0;
        }

        // The line is remembered so the next tick compares against it.
        this.currentLines[index] = lines[index];
        return result;
    }

    /**
     * Static row: the text is painted once in normalPaint when the picked line changes, returning
     * 0. An unchanged line returns -2 without drawing, so later ticks leave the row untouched.
     */
    private int drawLineInstant(LyricLine[] lines, int index) {
        byte result;
        if (lines[index] != this.currentLines[index]) {
            this.cacheCanvas.drawRect(this.lineRects[index], this.clearPaint);
            if (lines[index] != null) {
                lines[index].resetProgress();
            }

            if (this.currentLines[index] != null) {
                this.currentLines[index].resetProgress();
            }

            result = 0;
            if (lines[index] != null) {
                lines[index].drawPlain(this.cacheCanvas, 0, this.baselineY(index), this.normalPaint);
            }
        } else {
            result = -2;
        }

        this.currentLines[index] = lines[index];
        return result;
    }

    /**
     * Normal-style row, drawn through drawWithProgress. When the line changes, the half is cleared
     * and progress reset just as in drawLine. An empty row returns 0 only if it had just shown a
     * line; a drawn line returns 0 or -1 from drawWithProgress's result.
     */
    private int drawLineWithMode(LyricLine[] lines, int index, long time, boolean alwaysNormal) {
        int result;
        byte drawStatus;
        if (lines[index] != this.currentLines[index]) {
            this.cacheCanvas.drawRect(this.lineRects[index], this.clearPaint);
            if (lines[index] != null) {
                lines[index].resetProgress();
            }

            if (this.currentLines[index] != null) {
                this.currentLines[index].resetProgress();
            }
        }

        if (lines[index] == null) {
            result = this.currentLines[index] == null ? -1 : 0;
        } else {
            // activePaint is used only once the line has started and the row is not forced normal.
            // For example, a line starting at 4000 is drawn with normalPaint at time 3500 and with
            // activePaint at time 4000.
            LyricPaint paint = lines[index].mStartTime <= time && !alwaysNormal ? this.activePaint : this.normalPaint;
            boolean drawn = lines[index].drawWithProgress(this.cacheCanvas, 0, this.baselineY(index), time, paint, alwaysNormal);
            drawStatus = 0;
            if (!drawn) {
                drawStatus = -1;
            }

            result = drawStatus;
        }

        this.currentLines[index] = lines[index];
        return result;
    }

    /**
     * Row 0's baseline sits -top below the view top; row 1's sits a line height plus lineSpacing
     * lower. With top -15, line height 20 and spacing 10, the baselines are 15 and 45.
     */
    private int baselineY(int index) {
        byte top;
        if (index == 0) {
            top = 0;
            int y = top - (int)this.normalPaint.getFontMetrics().top;
            return y;
        } else {
            return this.lineSpacing + (int)((float)this.normalPaint.getLineHeight() - this.normalPaint.getFontMetrics().top);
        }
    }

    /**
     * Builds a PaintConfig from the current paints and width and asks the lyric to lay out its
     * lines, returning its result, or false for a null lyric.
     */
    private boolean generateSentences(Lyric lyric, int width) {
        if (lyric == null) {
            Logger.error(this.TAG, " [generateSentenceUIList] lyric == null");
            return false;
        }

        PaintConfig config = new PaintConfig(this.activePaint, this.normalPaint, width);
        boolean singleLine;
        // Only type 30 is laid out as a single line.
        if (lyric.mType == 30) {
            singleLine = true;
        } else {
            singleLine = false;
        }

        config.setSingleLine(singleLine);
        return lyric.generateLines(config);
    }

    /**
     * Karaoke pick: walks the sentence's lines to find the one still being sung, then adds a
     * neighbour for a second row when lineCnt is above 1. An out-of-range sentence index gives two
     * empty rows.
     */
    private static LyricLine[] pickVisibleLines(Lyric lyric, int sentenceIdx, long time, int lineCnt) {
        LyricLine[] result = new LyricLine[2];
        if (lyric == null || lyric.sentences == null || sentenceIdx > lyric.sentences.size() - 1) {
            return result;
        }

        ArrayList<LyricLine> lines = lyric.sentences.get(sentenceIdx).uiLines;
        int lineIdx = 0;
        int lastIdx = 0;

        LyricLine line;
        while (true) {
            // 遍历完仍未命中时取最后检查的一行
            if (lineIdx >= lines.size()) {
                lineIdx = lastIdx;
                break;
            }

            line = lines.get(lineIdx);
            LyricLine nextLine;
            if (lineIdx < lines.size() - 1) {
                nextLine = lines.get(lineIdx + 1);
            } else {
                nextLine = null;
            }

            long start;
            long duration;

            // A started line is kept while its last word has not ended; for example, a last word
            // starting at 1000 with duration 500 holds the line up to time 1500.
            if (line.getStartTime() <= time) {
                if (line.mWords != null && line.mWords.size() > 0) {
                    TimedText lastWord = line.mWords.get(line.mWords.size() - 1);
                    start = lastWord.mStartTime;
                    duration = lastWord.mDuration;
                } else {
                    start = line.mDuration;
                    duration = line.mStartTime;
                }

                if (start + duration >= time) {
                    break;
                }
            }

            // A line that has finished is still kept until the next line starts; at 1800, with the
            // next line starting at 2000, the current line stays.
            if (nextLine != null && nextLine.getStartTime() > time) {
                break;
            }

            lastIdx = lineIdx;
            lineIdx++;
        }

        result[0] = lines.get(lineIdx);
        if (lineCnt > 1) {
            // The second row is the next line of the same sentence, or else the first line of the
            // next sentence, or else empty.
            if (lineIdx < lines.size() - 1) {
                result[1] = lines.get(lineIdx + 1);
            } else if (sentenceIdx < lyric.sentences.size() - 1 && lyric.sentences.get(sentenceIdx + 1).uiLines != null && lyric.sentences.get(sentenceIdx + 1).uiLines.size() > 0) {
                result[1] = lyric.sentences.get(sentenceIdx + 1).uiLines.get(0);

            } else {
                result[1] = null;
            }

            // An odd mStyle on the current line swaps the pair, so the current line lands in row 1
            // and its neighbour in row 0.
            if (result[0].mStyle % 2 != 0) {
                line = result[0];
                result[0] = result[1];
                result[1] = line;
            }
        }

        return result;
    }

    /**
     * Puts the first line of the first sentence in row 0 and leaves row 1 empty; it expects at
     * least one sentence with at least one line.
     */
    private static LyricLine[] firstLine(Lyric lyric) {
        LyricLine[] result = new LyricLine[2];
        result[0] = lyric.sentences.get(0).uiLines.get(0);
        return result;
    }

    private static LyricLine[] pickNearestLines(Lyric lyric, int sentenceIdx, long time, int lineCount) {
        LyricLine[] result = new LyricLine[2];
        if (lyric == null || lyric.sentences == null || sentenceIdx > lyric.sentences.size() - 1) {
            return result;
        }
        ArrayList<LyricLine> lines = lyric.sentences.get(sentenceIdx).uiLines;
        int current = 0;

        for (int lineIdx = 0; lineIdx < lines.size(); ++lineIdx) {
            if (lines.get(lineIdx).mStartTime > time && lineIdx > 0) {
                current = lineIdx - 1;
                break;
            }
            current = lineIdx;
        }

        result[0] = lines.get(current);
        if (lineCount > 1) {
            if (current < lines.size() - 1) {
                result[1] = lines.get(current + 1);
            } else if (sentenceIdx < lyric.sentences.size() - 1 && lyric.sentences.get(sentenceIdx + 1).uiLines != null && lyric.sentences.get(sentenceIdx + 1).uiLines.size() > 0) {
                result[1] = lyric.sentences.get(sentenceIdx + 1).uiLines.get(0);
            } else {
                result[1] = null;
            }

            if (result[0].mStyle % 2 != 0) {
                LyricLine swap = result[0];
                result[0] = result[1];
                result[1] = swap;
            }
        }

        // The pair is returned in row order, ready to be indexed by renderLine.
        return result;
    }

    // 从上次的句子下标出发，查找 time 所在的句子
    private static int findLineIndex(int sentenceIdx, Lyric lyric, long time) {
        byte idx = 0;
        if (lyric == null) {
            return idx;
        }

        if (lyric.mType == 30) { // 其他样式，不滚动
            return 0;
        }

        CopyOnWriteArrayList<LyricSentence> sentences;
        if ((sentences = lyric.sentences) == null) {
            return idx;
        }


        // With no usable cached index, the sentences are scanned from the start: an exact start
        // match wins, otherwise the sentence before the first later start is chosen, and if every
        // start is earlier the last sentence is chosen.
        if (sentenceIdx < 0 || sentenceIdx >= sentences.size()) {
            for(int index = 0; index < sentences.size(); ++index) {
                if (sentences.get(index) != null) {
                    long startTime;
                    if ((startTime = sentences.get(index).mStartTime) == time) {
                        return index;
                    }

                    if (time < startTime) {
                        return index > 0 ? index - 1 : 0;
                    }
                }
            }
            return sentences.isEmpty() ? idx : sentences.size() - 1;
        }

        if (sentences.get(sentenceIdx) != null) {
            long startTime;
            if ((startTime = sentences.get(sentenceIdx).mStartTime) == time) {
                return sentenceIdx;
            }

            // Forward search: with starts 0, 5000 and 9000, cached index 0 and time 6000, index 2
            // is the first to start later, so the result is 1.
            if (startTime < time) {
                int lastIdx = sentences.size() - 1;

                for(int index = sentenceIdx; index < sentences.size(); ++index) {
                    if (sentences.get(index) != null) {
                        if ((startTime = sentences.get(index).mStartTime) == time) {
                            return index;
                        }

                        if (startTime > time) {
                            sentenceIdx = index - 1;
                            break;
                        }
                    }
                    // 当前sentenceIdx < time, 循环到最后也没找到(>time)的startTime，返回最后一个
                    sentenceIdx = lastIdx;
                }

                // The result is kept within the list bounds and is never negative.
                if (sentenceIdx >= lyric.sentences.size() && sentenceIdx > 0) {
                    sentenceIdx = lyric.sentences.size() - 1;
                }

                if (sentenceIdx < 0) {
                    return 0;
                }

                return sentenceIdx;
            }

            // Backward search when the cached sentence starts after time: with starts 0, 5000 and
            // 9000, cached index 2 and time 3000, the walk goes down to index 0, the first whose
            // start is at or before 3000.
            for(int index = sentenceIdx; index >= 0; --index) {
                if (sentences.get(index) != null && sentences.get(index).mStartTime <= time) {
                    return index;
                }
            }
            return idx;
        } else {
            return idx;
        }
    }

    /**
     * Gives 2 when both slots are set, 1 when only the first is, and 0 whenever the first is
     * empty, even if the second is set.
     */
    private int getLyricCnt() {
        return this.lyrics[0] != null && this.lyrics[1] != null ? 2 : (this.lyrics[0] != null ? 1 : 0);
    }

    public void setLyric(final Lyric... newLyrics) {
        Lyric[] copies = new Lyric[2];

        boolean updated;
        // Only a first lyric with sentences replaces the pair. A second lyric without sentences is
        // dropped, leaving single-lyric mode, and invalid input changes nothing.
        if (newLyrics != null && newLyrics.length > 0 && newLyrics.length > 0 && Lyric.hasSentences(newLyrics[0])) {
            // Each accepted lyric is stored as a new Lyric built from the argument, and a fresh
            // array replaces the old pair.
            copies[0] = new Lyric(newLyrics[0]);
            if (newLyrics.length > 1 && Lyric.hasSentences(newLyrics[1])) {
                copies[1] = new Lyric(newLyrics[1]);
            }

            this.lyrics = copies;
            updated = true;
        } else {
            updated = false;
        }

        if (updated) {
            // Marking the cache dirty, requesting layout and invalidating are posted to the UI
            // thread, where onDraw runs.
            this.post(new Runnable() {
                public final void run() {
                    DoubleLyricView20.this.cacheDirty = true;
                    DoubleLyricView20.this.requestLayout();
                    DoubleLyricView20.this.postInvalidate();
                }
            });
        }

        Logger.info(this.TAG, " [updateLyric] ret " + updated);
        // The handler message is sent only after a successful update and only when a handler is
        // set.
        if (updated && this.uiHandler != null) {
            this.uiHandler.sendEmptyMessage(36);
        }

    }

    /**
     * Sets the colour of activePaint, used by lines that have started. Like the other setters, it
     * runs on the UI thread and forces a full rebuild on the next draw.
     */
    public void setFontColorH(final int color) {
        this.post(new Runnable() {
            public final void run() {
                Logger.info(DoubleLyricView20.this.TAG, " [setFontColorH] " + color);
                DoubleLyricView20.this.activePaint.setColor(color);
                DoubleLyricView20.this.cacheDirty = true;
                DoubleLyricView20.this.requestLayout();
                DoubleLyricView20.this.postInvalidate();
            }
        });
    }

    /**
     * Sets the colour of normalPaint, used for plain and not-yet-started text.
     */
    public void setFontColor(final int color) {
        this.post(new Runnable() {
            public final void run() {
                Logger.info(DoubleLyricView20.this.TAG, " [setFontColor] " + color);
                DoubleLyricView20.this.normalPaint.setColor(color);
                DoubleLyricView20.this.cacheDirty = true;
                DoubleLyricView20.this.requestLayout();
                DoubleLyricView20.this.postInvalidate();
            }
        });
    }

    /**
     * Applies the size to all three paints and requests layout, because onMeasure and baselineY
     * take the line height from normalPaint.
     */
    public void setFontSize(final float textSize) {
        this.post(new Runnable() {
            public final void run() {
                Logger.info(DoubleLyricView20.this.TAG, " [setFontSize] " + textSize);
                DoubleLyricView20.this.normalPaint.setTextSize(textSize);
                DoubleLyricView20.this.activePaint.setTextSize(textSize);
                DoubleLyricView20.this.sizePaint.setTextSize(textSize);
                DoubleLyricView20.this.cacheDirty = true;
                DoubleLyricView20.this.requestLayout();
                DoubleLyricView20.this.postInvalidate();
            }
        });
    }
}
