/*
 * Abstract lyric view that reads styling from the LyricUI20 attribute set into four LyricPaint
 * objects, margins, gravity and line counts, then builds a LyricHandler with the configured
 * refresh interval. All three constructors route through init, so attributes are loaded before the
 * handler exists. Subclasses use findLineIndex and findWordIndex to map a playback time to a line
 * and a word, and canRenderQrc to decide whether word-level rendering applies. The colour setters
 * change one paint and post a redraw, while start, stop and seekTo are forwarded to the handler.
 */
package com.bribetro.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

import com.bribetro.R;
import lib.lyric.data.LyricData;
import lib.lyric.data.LyricLine;
import lib.lyric.util.IdGenerator;
import com.tencent.blackkey.common.log.Logger;
import lib.lyric.widget.LyricSeekable;
import lib.lyric.widget.base.LyricHandler;
import lib.lyric.widget.base.LyricPaint;
import lib.lyric.widget.base.LyricViewContract;
import lib.lyric.widget.base.LyricWord;

public abstract class BaseLyricView extends View implements LyricViewContract, LyricSeekable {

    /**
     * Starts as the simple class name; loadAttributes appends the lyric_name attribute and the id,
     * so "MyView" with name "main" and id 3 becomes "MyViewmain[3]", and an absent name appends
     * the text null.
     */
    public String tag = getClass().getSimpleName();
    public LyricHandler handler;
    /**
     * Assigned from IdGenerator in init before attributes load, so the tag can include it; it is
     * also passed to the handler as a string.
     */
    public int id;

    public boolean qrcEnabled;

    // config begins
    public int refreshInterval;
    public LyricPaint normalPaint;
    public LyricPaint highlightPaint;
    public LyricPaint translationPaint;
    /**
     * Built with the highlight colour and size, but only the bold settings are applied to it:
     * shadow and stroke skip it, and setHColor does not change it.
     */
    public LyricPaint highlightPaintAlt;
    public int verticalGravity = Gravity.CENTER;
    public int horizontalGravity = Gravity.CENTER;
    // neighbour line margin
    public int lineMargin;
    // neighbour sentence margin
    public int sentenceMargin;
    // translation margin
    public int translationMargin;

    public boolean normalBold;
    public boolean highlightBold;
    public boolean translationBold;

    /**
     * Line count for getLineHeight; the attribute default of -1 makes that height 0.
     */
    public int lineNum;
    /**
     * Defaults to -1 when the attribute is absent.
     */
    public int sentenceNum;

    public BaseLyricView(Context context) {
        super(context);
        init(context, null);
    }

    public BaseLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BaseLyricView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Exceptions from reading attributes are logged and swallowed, so the handler is still
     * created; fields set after the failing step keep their defaults, e.g. refreshInterval stays
     * 0.
     */
    public final void init(Context context, AttributeSet attrs) {
        try {
            id = IdGenerator.next();
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LyricUI20, 0, 0);
            loadAttributes(typedArray);
            typedArray.recycle();
        } catch (Exception e) {
            Logger.error(tag, e);
        }
        // Created outside the try so it exists even when loading fails; it reads refreshInterval,
        // so loadAttributes must run first.
        handler = new LyricHandler(this, String.valueOf(id), this, refreshInterval);
    }

    /**
     * Height of lineNum lines of normal text with lineMargin between neighbours: text height 40,
     * margin 10 and lineNum 3 give 40*3 + 10*2 = 140.
     */
    public int getLineHeight() {
        if (lineNum < 0) {
            return 0;
        }
        return normalPaint.getTextHeight() * lineNum + lineMargin * (lineNum - 1);
    }

    /**
     * Fallbacks chain from the normal values: highlight and translation size and colour default to
     * the normal ones, highlight bold follows normal bold, and sentence margin follows line
     * margin. The normal size default is a raw 16 pixels and the refresh interval default 100.
     */
    public void loadAttributes(TypedArray ta) {
        tag += ta.getString(R.styleable.LyricUI20_lyric_name) + "[" + id + "]";
        refreshInterval = ta.getInteger(R.styleable.LyricUI20_lyric_refresh_interval, 100);

        int normalFontSize = ta.getDimensionPixelSize(R.styleable.LyricUI20_lyric_font_size_n, 16);
        int highlightFontSize = ta.getDimensionPixelSize(R.styleable.LyricUI20_lyric_font_size_h, normalFontSize);
        int translationFontSize = ta.getDimensionPixelSize(R.styleable.LyricUI20_lyric_font_size_tr, normalFontSize);

        int normalColor = ta.getColor(R.styleable.LyricUI20_lyric_color_n, 0xffb2b2b2);
        int highlightColor = ta.getColor(R.styleable.LyricUI20_lyric_color_h, normalColor);
        final int translationColor = ta.getColor(R.styleable.LyricUI20_lyric_color_tr, normalColor);

        normalBold = ta.getBoolean(R.styleable.LyricUI20_lyric_font_bold_n, false);
        highlightBold = ta.getBoolean(R.styleable.LyricUI20_lyric_font_bold_h, normalBold);
        translationBold = ta.getBoolean(R.styleable.LyricUI20_lyric_font_bold_tr, false);
        qrcEnabled = ta.getBoolean(R.styleable.LyricUI20_lyric_enable_qrc, true);

        // Only "left" and "right" are recognised; any other value, including an absent attribute,
        // means CENTER. Vertical gravity works the same way with "top" and "bottom".
        String horizontalGravity = ta.getString(R.styleable.LyricUI20_lyric_horizontal_gravity);
        if ("left".equals(horizontalGravity)) {
            this.horizontalGravity = Gravity.LEFT;
        } else if ("right".equals(horizontalGravity)) {
            this.horizontalGravity = Gravity.RIGHT;
        } else {
            this.horizontalGravity = Gravity.CENTER;
        }

        String verticalGravity = ta.getString(R.styleable.LyricUI20_lyric_vertical_gravity);
        if ("top".equals(verticalGravity)) {
            this.verticalGravity = Gravity.TOP;
        } else if ("bottom".equals(verticalGravity)) {
            this.verticalGravity = Gravity.BOTTOM;
        } else {
            this.verticalGravity = Gravity.CENTER;
        }

        lineMargin = ta.getDimensionPixelSize(R.styleable.LyricUI20_lyric_line_margin, 0);
        sentenceMargin = ta.getDimensionPixelSize(R.styleable.LyricUI20_lyric_sentence_margin, lineMargin);
        translationMargin = ta.getDimensionPixelSize(R.styleable.LyricUI20_lyric_tr_margin, 0);
        lineNum = ta.getInteger(R.styleable.LyricUI20_lyric_line_num, -1);
        sentenceNum = ta.getInteger(R.styleable.LyricUI20_lyric_sentence_num, -1);

        normalPaint = new LyricPaint(normalColor, normalFontSize);
        highlightPaint = new LyricPaint(highlightColor, highlightFontSize);
        highlightPaintAlt = new LyricPaint(highlightColor, highlightFontSize);
        translationPaint = new LyricPaint(translationColor, translationFontSize);

        // Shadow and stroke go to the normal, highlight and translation paints only.
        if (ta.getBoolean(R.styleable.LyricUI20_lyric_shadow, false)) {
            final float radius = ta.getFloat(R.styleable.LyricUI20_lyric_shadow_radius, 1);
            final float dx = ta.getFloat(R.styleable.LyricUI20_lyric_shadow_dx, 1);
            final float dy = ta.getFloat(R.styleable.LyricUI20_lyric_shadow_dy, 1);
            final int color = ta.getColor(R.styleable.LyricUI20_lyric_shadow_color, 0x5f000000);
            normalPaint.setShadowLayer(radius, dx, dy, color);
            highlightPaint.setShadowLayer(radius, dx, dy, color);
            translationPaint.setShadowLayer(radius, dx, dy, color);
        }
        if (ta.getBoolean(R.styleable.LyricUI20_lyric_stroke, false)) {
            normalPaint.setStroke(true);
            highlightPaint.setStroke(true);
            translationPaint.setStroke(true);
        }
        // Bold sets fake bold and also the FILL_AND_STROKE style, which thickens glyphs by the
        // paint's stroke width.
        translationPaint.setFakeBoldText(translationBold);
        if (translationBold) {
            translationPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        normalPaint.setFakeBoldText(normalBold);
        if (normalBold) {
            normalPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        highlightPaint.setFakeBoldText(highlightBold);
        highlightPaintAlt.setFakeBoldText(highlightBold);
        if (highlightBold) {
            highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            highlightPaintAlt.setStyle(Paint.Style.FILL_AND_STROKE);
        }
    }

    /**
     * Word-level rendering needs the view flag on, non-null data and data type 20.
     */
    public boolean canRenderQrc(LyricData data) {
        return qrcEnabled && data != null && data.type == 20;
    }

    /**
     * Returns the first word whose end (startTime + duration) is at or after now, or the last word
     * when now is past every end; a null or empty line gives 0, and reaching a null word gives 0.
     * Words spanning 0-500 and 600-900 with now 550 give index 1, since 550 > 500 but 550 <= 900.
     */
    public int findWordIndex(LyricLine line, long now) {
        if (line == null || line.words == null || line.words.size() <= 0) {
            return 0;
        }
        int wordIndex = line.words.size() - 1;
        for (int i = 0; i < line.words.size(); i++) {
            LyricWord word = line.words.get(i);
            if (word == null) {
                wordIndex = 0;
                break;
            }
            if (now <= word.startTime + word.duration) {
                wordIndex = i;
                break;
            }
            if (word.startTime > now) {
                wordIndex = Math.max(0, i - 1);
                break;
            }
        }
        return wordIndex;
    }

    public int findLineIndex(int currLine, CopyOnWriteArrayList<LyricLine> lyricLineList, long time) {
        if (lyricLineList == null) {
            return 0;
        }
        int index = 0;
        // An out-of-range hint such as -1 scans from index 0; index starts at the last line so a
        // time after every start returns size-1, a time before the first start returns -1, and an
        // empty list returns -1.
        if (currLine < 0 || currLine >= lyricLineList.size()) {
            index = lyricLineList.size() - 1;
            for (int i = 0; i < lyricLineList.size(); i++) {
                if (lyricLineList.get(i) != null) {
                    if (time == lyricLineList.get(i).startTime) {
                        index = i;
                        break;
                    } else if (time < lyricLineList.get(i).startTime) {
                        index = i - 1;
                        break;
                    }
                }
            }
        } else if (lyricLineList.get(currLine) != null) {
            // A non-null hint line that starts exactly at time is returned at once; a null hint
            // line falls through and returns 0.
            if (lyricLineList.get(currLine).startTime == time) {
                return currLine;
            } else if (lyricLineList.get(currLine).startTime >= time) {
                // Walks back from the hint; if no non-null line starts at or before time, the loop
                // ends and the method returns 0, not -1.
                for (int i = currLine; i >= 0; i--) {
                    if (lyricLineList.get(i) != null
                            && lyricLineList.get(i).startTime <= time) {
                        return i;
                    }
                }
            } else {
                // Forward walk: the first line starting after time returns the one before it, and
                // if none does, the last index is returned. Starts 0, 1000, 2000 with hint 0 and
                // time 1500 give 2 - 1 = 1.
                index = lyricLineList.size() - 1;
                for (int i = currLine; i < lyricLineList.size(); i++) {
                    if (lyricLineList.get(i) != null) {
                        if (lyricLineList.get(i).startTime == time) {
                            return i;
                        } else if (lyricLineList.get(i).startTime > time) {
                            return i - 1;
                        }
                    }
                }
            }
        }
        return index;
    }

    @Override
    public void setColor(int color) {
        // postInvalidate lets this be called from a non-UI thread; only normalPaint changes.
        normalPaint.setColor(color);
        postInvalidate();
    }

    @Override
    public void setHColor(int color) {
        highlightPaint.setColor(color);
        postInvalidate();
    }

    @Override
    public void setTRColor(int color) {
        translationPaint.setColor(color);
        postInvalidate();
    }

    @Override
    public void start() {
        // Start and stop differ only in the message code sent to the handler, 33 or 34.
        handler.sendEmptyMessage(33);
    }

    @Override
    public void stop() {
        handler.sendEmptyMessage(34);
    }

    @Override
    public void seekTo(long time) {
        handler.seekTo(time);
    }
}
