/*
 * Abstract base for lyric views that turns styled XML attributes into paints, gravity, margins and
 * line/sentence counts, then builds a RenderHandler that drives this view's onTick on a timer and
 * redraws it. Concrete subclasses supply onTick and the drawing. The static helpers map a playback
 * time to a sentence index and to a line index within a sentence. seek, start and stop only post
 * messages, so timer control always runs on the main looper, while the color setters change the
 * shared paints directly and post an invalidate.
 */
package com.bribetro.ui.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.bribetro.R;
import com.bribetro.lyric.Lyric;
import com.bribetro.lyric.LyricSentence;
import com.bribetro.util.IdGenerator;
import com.bribetro.util.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseLyricView extends View implements LyricTicker {

    /** 用于区分各个歌词view的编号 */
    private int viewId;

    /**
     * Starts as the simple class name; loadAttributes appends lyric_name and "[viewId]", e.g. name
     * "main" and id 3 give the class name followed by "main[3]". An unset name appends "null".
     */
    protected String TAG = this.getClass().getSimpleName();

    /** 刷新周期时间, in ms */
    protected int refreshInterval;

    // //////////////////////////////////////////歌词相关的属性///////////////////////////////////////////////////
    protected int verticalGravity = Gravity.CENTER;
    protected int horizontalGravity = Gravity.CENTER;

    /**
     * Pixel sizes; sentenceMargin falls back to lineMargin when not set.
     */
    protected int lineMargin, sentenceMargin, translationMargin;

    /**
     * -1 when not configured, in which case getLineHeight reports 0.
     */
    protected int lineCount; // 歌词显示的行数，用户可以配置
    protected int sentenceCount; // 歌词显示的句数，用户可以配置

    /**
     * highlightOutlinePaint copies the highlight color and size; fadePaint uses the normal color
     * at the highlight size.
     */
    protected LyricPaint normalPaint, highlightPaint, highlightOutlinePaint, translationPaint;
	protected LyricPaint fadePaint;
    
    protected boolean normalBold;
    protected boolean highlightBold;
    protected boolean translationBold;
    
    /** 是否要显示逐字歌词 false显示行歌词 */
    protected boolean qrcEnabled;

    /**
     * Built at the end of init even when attribute loading throws, so it is non-null after any
     * constructor; a failed load leaves refreshInterval at 0, which the handler turns into 50.
     */
    protected RenderHandler renderHandler;

    public BaseLyricView(Context context) {
        super(context);
        init(context, null);
    }

    public BaseLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BaseLyricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Order matters: the id must exist before loadAttributes builds TAG, and the handler must come
     * after refreshInterval is read. Any exception is logged, not rethrown, and fields not yet
     * loaded keep their defaults.
     */
    private void init(Context context, AttributeSet attrs) {
        try {
            viewId = IdGenerator.nextId();

            // With attrs null (the one-argument constructor) every read below falls back to its
            // default value.
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LyricUI20, 0, 0);
            loadAttributes(a);
            a.recycle();
        } catch (Exception e) {
            Logger.logThrowable(TAG, e);
        }

        // 更新歌词的周期性刷新机制
        renderHandler = new RenderHandler(this, String.valueOf(viewId), this, refreshInterval);
    }

    private void loadAttributes(TypedArray a) {
        TAG += a.getString(R.styleable.LyricUI20_lyric_name) + "[" + viewId + "]";

        // 一些属性的初始化
        refreshInterval = a.getInteger(R.styleable.LyricUI20_lyric_refresh_interval, 100);
        // Sizes chain: highlight and translation default to the normal size, which defaults to 16
        // px.
        int nor_fontSize = a.getDimensionPixelSize(R.styleable.LyricUI20_lyric_font_size_n,
                16);
        int hi_fontSize = a.getDimensionPixelSize(R.styleable.LyricUI20_lyric_font_size_h,
                nor_fontSize);
        int tr_fontSize = a.getDimensionPixelSize(R.styleable.LyricUI20_lyric_font_size_tr,
                nor_fontSize);
        // Colors chain the same way from the normal color.
        int nor_fontColor = a.getColor(R.styleable.LyricUI20_lyric_color_n, 0xffB2B2B2);
        int hi_fontColor = a.getColor(R.styleable.LyricUI20_lyric_color_h, nor_fontColor);
        int tr_fontColor = a.getColor(R.styleable.LyricUI20_lyric_color_tr, nor_fontColor);
        
        normalBold = a.getBoolean(R.styleable.LyricUI20_lyric_font_bold_n, false);
        // Highlight bold inherits the normal setting; translation bold does not and defaults to
        // false.
        highlightBold = a.getBoolean(R.styleable.LyricUI20_lyric_font_bold_h, normalBold);
        translationBold = a.getBoolean(R.styleable.LyricUI20_lyric_font_bold_tr, false);

        // Per-word rendering is on unless the attribute turns it off.
        qrcEnabled = a.getBoolean(R.styleable.LyricUI20_lyric_enable_qrc, true);
        
        // Only the exact strings "left" and "right" are recognised; any other value, including a
        // missing one, gives CENTER.
        String hgra = a.getString(R.styleable.LyricUI20_lyric_horizontal_gravity);
        if ("left".equals(hgra)) {
            horizontalGravity = Gravity.LEFT;
        }
        else if ("right".equals(hgra)) {
            horizontalGravity = Gravity.RIGHT;
        }
        else {
            horizontalGravity = Gravity.CENTER;
        }
        // Only "top" and "bottom" are recognised; anything else, or no value, gives CENTER.
        String vgra = a.getString(R.styleable.LyricUI20_lyric_vertical_gravity);
        if ("top".equals(vgra)) {
            verticalGravity = Gravity.TOP;
        }
        else if ("bottom".equals(vgra)) {
            verticalGravity = Gravity.BOTTOM;
        }
        else {
            verticalGravity = Gravity.CENTER;
        }
        
        lineMargin = a.getDimensionPixelSize(R.styleable.LyricUI20_lyric_line_margin, 0); // 行间距
        sentenceMargin = a.getDimensionPixelSize(R.styleable.LyricUI20_lyric_sentence_margin, lineMargin); // 句间距
        translationMargin = a.getDimensionPixelSize(R.styleable.LyricUI20_lyric_tr_margin, 0); // 译文间距
        
        // -1 marks both counts as not configured.
        lineCount = a.getInteger(R.styleable.LyricUI20_lyric_line_num, -1); // 行数
        sentenceCount = a.getInteger(R.styleable.LyricUI20_lyric_sentence_num, -1); // 句数

        normalPaint = new LyricPaint(nor_fontColor, nor_fontSize);
        highlightPaint = new LyricPaint(hi_fontColor, hi_fontSize);
        highlightOutlinePaint = new LyricPaint(hi_fontColor, hi_fontSize);
        translationPaint = new LyricPaint(tr_fontColor, tr_fontSize);
        fadePaint = new LyricPaint(nor_fontColor, hi_fontSize);

        // The shadow goes only on the normal, highlight and translation paints, not on the outline
        // or fade paints; radius and both offsets default to 1.
        boolean shadow_enabled = a.getBoolean(R.styleable.LyricUI20_lyric_shadow, false);
        if (shadow_enabled) {
            float shadow_radius = a.getFloat(R.styleable.LyricUI20_lyric_shadow_radius, 1.0f);
            float shadow_dx = a.getFloat(R.styleable.LyricUI20_lyric_shadow_dx, 1.0f);
            float shadow_dy = a.getFloat(R.styleable.LyricUI20_lyric_shadow_dy, 1.0f);
            int shadow_color = a.getColor(R.styleable.LyricUI20_lyric_shadow_color, 0x5f000000);
            normalPaint.setShadowLayer(shadow_radius, shadow_dx, shadow_dy, shadow_color);
            highlightPaint.setShadowLayer(shadow_radius, shadow_dx, shadow_dy, shadow_color);
            translationPaint.setShadowLayer(shadow_radius, shadow_dx, shadow_dy, shadow_color);
        }
        boolean stroke_enabled = a.getBoolean(R.styleable.LyricUI20_lyric_stroke, false);
        // Only the flag is recorded here; no stroke paint is created at this point.
        if (stroke_enabled) {
            normalPaint.stroke = true;
            highlightPaint.stroke = true;
            translationPaint.stroke = true;
        }
        
        // Bold combines fake bold with FILL_AND_STROKE so glyphs are drawn thicker.
        translationPaint.setFakeBoldText(translationBold);
        if (translationBold) {
            translationPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        
        normalPaint.setFakeBoldText(normalBold);
        if (normalBold) {
            normalPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        
        // highlightBold also drives the outline and fade paints so all highlight-sized text
        // matches.
        highlightPaint.setFakeBoldText(highlightBold);
        highlightOutlinePaint.setFakeBoldText(highlightBold);
        fadePaint.setFakeBoldText(highlightBold);
        if (highlightBold){
        	highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        	highlightOutlinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        	fadePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        
    }

    /**
     * 用户针对 qrcEnabled 的判断，类型20为逐字歌词
     */
    protected final boolean isQrcItem(Lyric lyricItem) {
        // Per-word rendering needs all three: the option on, an item present, and type 20;
        // otherwise callers fall back to line rendering.
        return qrcEnabled && lyricItem != null && lyricItem.mType == 20;
    }

    /**
     * 根据歌词当前时间{@code timePos}查找Sentence的Line下标
     */
    protected static int findLineIndex(LyricSentence sentence, long timePos) {

        // sentence == null 没有歌词，还没有ready
        if (sentence == null || sentence.uiLines == null
                || sentence.uiLines.size() <= 0) {
            return 0; // 初始容易为0
        }

        final int size = sentence.uiLines.size();
        // Starting at the last line means a time past the end of every line, with no break below,
        // lands on the last line.
        int index = size - 1;// 初始化最后一行，所以可以正常处理最后一行
        // 遍历Line，当前时刻 == 当前行的 [开始时间, 结束时间之类， 返回
        // 遍历Line，当前时刻 >= 当前行的 结束时间，返回
        for (int i = 0; i < sentence.uiLines.size(); ++i) {
            LyricLine line = sentence.uiLines.get(i);
            if (line == null) {
                return 0;
            }

            if (line.mStartTime > timePos) {// 由于uiLines从小到大排列，后面i就不用++了，间接处理在两句之间情况
                index = Math.max(0, i - 1);
                break;
            }
            else if (timePos <= line.mStartTime + line.mDuration) { // 不能 >
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * 查找当前时间所在句子的下标，范围：[0, sentLines.size - 1]
     */
    protected static int findSentenceIndex(int lastLineIndex, CopyOnWriteArrayList<LyricSentence> sentLines,
            long timePos) {

        // A null or empty list gives 0.
        if (sentLines == null || sentLines.size() == 0) {
            return 0;
        }

        // 第一步：从新计算一下下标值
        if (lastLineIndex < 0 || lastLineIndex >= sentLines.size()) {
            // 下标无效时从头查找
            lastLineIndex = sentLines.size() - 1;
            // Full scan when the hint is out of range (e.g. -1 on the first call). Nulls are
            // skipped. Example starts 0, 5000, 9000 with time 6000: index 2 starts later, so the
            // result is 1; a time past every start keeps the last index.
            for (int i = 0; i < sentLines.size(); ++i) {
                if (sentLines.get(i) == null) {
                    continue;
                }
                long startTime = sentLines.get(i).mStartTime;
                if (timePos == startTime) {
                    lastLineIndex = i;
                    break;
                }
                else if (timePos < startTime) {
                    // Can be -1 when the time precedes the first sentence; the clamp on return
                    // turns it into 0.
                    lastLineIndex = i - 1;
                    break;
                }
            }
        }
        else {
            // 从上次的下标开始找，只找最匹配的那一句
            if (sentLines.get(lastLineIndex) != null) {
                // A valid hint is compared with the time: an exact start match keeps it, an
                // earlier start scans forward, a later start scans backward.
                long startTime = sentLines.get(lastLineIndex).mStartTime;
                if (startTime == timePos) {
                    // lastLineIndex不变
                }
                else if (startTime < timePos) {
                    // 适用与向后推进歌词，找不到时取最后一句
                    int found = sentLines.size() - 1;
                    // Because the hint's own start is below the time, the loop cannot break at the
                    // hint, so found is never below lastLineIndex. Example hint 0, starts 0, 5000,
                    // 9000, time 9500: no break, so found stays 2.
                    for (int i = lastLineIndex; i < sentLines.size(); ++i) {
                        if (sentLines.get(i) == null) {
                            continue;
                        }
                        startTime = sentLines.get(i).mStartTime;
                        if (startTime == timePos) {
                            found = i;
                            break;
                        }
                        else if (startTime > timePos) {
                            found = i - 1;
                            break;
                        }
                    }
                    lastLineIndex = found;
                }
                else {
                    // 向前回滚歌词，找到适合的Line，找不到时取第一句
                    int found = 0;
                    // Takes the nearest sentence at or before the time, skipping nulls. Example
                    // hint 2 with time 3000: 9000 and 5000 are later, 0 is not, so the result is
                    // 0; if none qualifies the result is 0.
                    for (int i = lastLineIndex; i >= 0; --i) {
                        if (sentLines.get(i) == null) {
                            continue;
                        }
                        if (sentLines.get(i).mStartTime <= timePos) {
                            found = i;
                            break; // 找到，推出循环
                        }
                    }
                    lastLineIndex = found;
                }
            }
            else {
                // A null entry at the hint resets to the first sentence without scanning.
                lastLineIndex = 0;
            }
        }

        // 防止跳出：
        return Math.min(Math.max(0, lastLineIndex), sentLines.size() - 1);
    }

    /**
     * Seek定位
     */
    public void seek(long msec) {
        Logger.info(renderHandler.TAG, "seek " + String.valueOf(msec));
        // Sets the clock so getCurrentTime returns msec right away at normal rate: now 100000 and
        // seek 30000 give baseTime 70000, and 500 ms later the time reads 30500. This field is
        // written from the calling thread before the message is posted.
        renderHandler.baseTime = System.currentTimeMillis() - msec;
        // What happens next depends on the timer state: a stopped view ticks and redraws once, a
        // paused one resumes, a running one just uses the new time.
        renderHandler.sendEmptyMessage(RenderHandler.MSG_REFRESH_SEEK);
    }
    
    /**
     * 开启歌词滚动
     */
    public void start() {
        // Handled on the main looper; it has no effect while the timer is already running.
        renderHandler.sendEmptyMessage(RenderHandler.MSG_START_TIMER);
    }

    /**
     * 停止歌词滚动
     */
    public void stop() {
        renderHandler.sendEmptyMessage(RenderHandler.MSG_STOP_TIMER);
    }

    /**
     * UI上设置的行数对应的歌词总高度
     */
    public int getLineHeight() {
        if (lineCount < 0) {
            return 0;
        }
        else {
            // Height of lineCount normal lines plus the gaps between them, e.g. 3 lines of 20 px
            // with a 4 px margin give 3*20 + 2*4 = 68.
            return lineCount * normalPaint.getLineHeight() + (lineCount - 1) * lineMargin;
        }
    }

    /**
     * Changes the paint in place and uses postInvalidate, so it may be called off the UI thread.
     */
    public void setColor(int color) {
        normalPaint.setColor(color);
        postInvalidate();
    }

    public void setHColor(int color) {
        // Only highlightPaint changes; the outline and fade paints keep the color loaded from
        // attributes.
        highlightPaint.setColor(color);
        postInvalidate();
    }

    public void setTRColor(int color) {
        translationPaint.setColor(color);
        postInvalidate();
    }
}
