/*
 * Lays out one timed lyric sentence into a given pixel width. Text that fits is placed whole; in
 * single-line mode, text that is too wide is kept whole at x 0; otherwise TextWrapper.wrap splits
 * it into pieces. Each piece gets two gravity-based x offsets and its share of the per-character
 * spans, re-based to the piece. generateSegments fills segments, and generateLines fills uiLines
 * with lines numbered from an offset the caller gives. When charSpans is null, timing falls back
 * to the sentence's start and duration.
 */
package com.bribetro.lyric;

import android.graphics.Paint;
import android.view.Gravity;

import com.bribetro.ui.base.LyricLine;
import com.bribetro.ui.base.TimedText;
import com.bribetro.util.Logger;
import com.bribetro.util.TextWrapper;

import java.util.ArrayList;

public class LyricSentence {
    public long   mDuration;   //歌词行的显示持续时间
    public long   mStartTime;  //歌词行的起始时间
    public String mText;

    public ArrayList<LyricSegment> segments = new ArrayList<LyricSegment>();  //一行逻辑歌词,包含的歌词片段
    /**
     * Rebuilt by each generateLines call; Lyric adds its size into lineCount.
     */
    public ArrayList<LyricLine> uiLines = new ArrayList<LyricLine>();  //对应UI层的逻辑行数据
    /**
     * Null means no per-character timing; generateLines then divides the sentence's time across
     * wrapped pieces by character count.
     */
    public ArrayList<CharSpan> charSpans; //逐字时间


    public LyricSentence() {
    }

    /**
     * The new lists hold the same segment, line and span objects as this sentence, so those
     * objects are shared between the two.
     */
    public LyricSentence copy() {
        LyricSentence sen = new LyricSentence();
        sen.mText = mText;
        sen.mDuration = mDuration;
        sen.mStartTime = mStartTime;
        if (charSpans != null) {
            sen.charSpans = new ArrayList<>();
            sen.charSpans.addAll(charSpans);
        }
        sen.segments.addAll(this.segments);
        sen.uiLines.addAll(this.uiLines);
        return sen;
    }

    /**
     * 生成UI行数据列表<br/>
     * <p>
     * 需要实现折行
     * </p>
     */
    @Deprecated
    public final boolean generateSegments(Paint mPrimaryPaint, Paint mSecondaryPaint, int width, boolean singleLine, int gravity) {
        // Returns before clearing, so the previous segments stay.
        if (width <= 0) {
            Logger.error("Sentence", " [generateUILyricLineList] width <= 0, return.");
            return false;
        }
        segments.clear();
        int xOffset = 0, xWight = 0;
        // Fit is tested with the primary paint; text measuring exactly width still counts as
        // fitting.
        if ((int) mPrimaryPaint.measureText(mText) <= width) {
            // Example: width 300, secondary width 200 and primary width 220 give xOffset 50 and
            // xWight 40 for CENTER, and 100 and 80 for RIGHT. Other gravities leave both at 0.
            if (gravity == Gravity.CENTER) {
                //两个高亮画笔的宽度不一致,只能相减,取半.
                xOffset = (width - (int) mSecondaryPaint.measureText(mText)) >> 1;
                xWight = (width - (int) mPrimaryPaint.measureText(mText)) >> 1;
            } else if (gravity == Gravity.RIGHT) {
                xOffset = width - (int) mSecondaryPaint.measureText(mText);
                xWight = width - (int) mPrimaryPaint.measureText(mText);
            } else {
                //左对齐
            }
            LyricSegment seg = new LyricSegment(mText, xOffset, xWight, charSpans);
            segments.add(seg);
        } else {
            //需要折行
            if (singleLine) {
                // The text is too wide, but single-line mode keeps it whole at offset 0, so it
                // extends past width.
                LyricSegment seg = new LyricSegment(mText, 0, 0, charSpans);
                segments.add(seg);
            } else {
                // An empty wrap result produces no segments for this sentence.
                String[] wrappedlines = TextWrapper.wrap(mText, mPrimaryPaint, width, width);
                if (wrappedlines.length > 0) {
                    int rightTotalLen = 0;      //之前的行的字符总长度
                    int rightSpanPosOffset = 0;  //span对其他行时,需要移动的偏移量
                    int rightSpanIdx = 0;        //要进行偏移的span的索引
                    int rightRightStartPos = 0; //折行后要偏移量的span的原始起始位置
                    int spanIdx = 0;            //当前处理到的span的索引,跨行延续
                    // Span splitting assumes the piece lengths add up along mText; rightTotalLen
                    // is the text index where the current piece ends.
                    for (int i = 0; i < wrappedlines.length; i++) {
                        if (gravity == Gravity.CENTER) {
                            xOffset = (width - (int) mSecondaryPaint.measureText(wrappedlines[i])) >> 1;
                            xWight = (width - (int) mPrimaryPaint.measureText(wrappedlines[i])) >> 1;
                        } else if (gravity == Gravity.RIGHT) {
                            xOffset = width - (int) mSecondaryPaint.measureText(wrappedlines[i]);
                            xWight = width - (int) mPrimaryPaint.measureText(wrappedlines[i]);
                        } else {
                            //左对齐
                        }
                        ArrayList<CharSpan> tempSpans = null;
                        if (charSpans != null) {
                            rightTotalLen += wrappedlines[i].length();
                            tempSpans = new ArrayList<CharSpan>();
                            // spanIdx is not reset for each piece, so each piece continues from
                            // the span where the previous piece stopped.
                            for (; spanIdx < charSpans.size(); spanIdx++) {
                                CharSpan span = charSpans.get(spanIdx);
                                // rightSpanIdx is the first span not yet placed. On a later piece
                                // it sets the shift so that this span starts at index 0 of the
                                // piece, and the piece's later spans move by the same amount.
                                if (i != 0 && rightSpanIdx == spanIdx) {
                                    rightRightStartPos = (rightTotalLen - wrappedlines[i].length());
                                    rightSpanPosOffset = span.startIndex - rightRightStartPos;
                                }
                                // A span starting at or past the piece end belongs to a later
                                // piece. This check is skipped on the last piece, so all remaining
                                // spans land there.
                                if ((span.startIndex >= rightTotalLen) && (i + 1 < wrappedlines.length)) {
                                    rightSpanIdx = spanIdx;
                                    break;
                                }
                                // A span that reaches the piece end, including one ending exactly
                                // there, is cut to the piece length and ends the piece. spanIdx is
                                // advanced by hand because break skips the loop increment, so the
                                // span's remainder is not carried to the next piece.
                                if ((span.startIndex <= rightTotalLen) && (span.endIndex >= rightTotalLen)) {
                                    if (i == 0) {
                                        CharSpan temp = new CharSpan(span.mStartTime, span.mDuration, span.startIndex, wrappedlines[i].length());
                                        tempSpans.add(temp);
                                    } else {
                                        // Example: pieces abc and def with spans (0,2), (2,4) and
                                        // (4,6). Piece 0 gets (0,2) and (2,3). On piece 1,
                                        // rightRightStartPos is 3 and rightSpanPosOffset is 1, so
                                        // (4,6) becomes (0,3).
                                        int pos1 = span.startIndex - rightRightStartPos - rightSpanPosOffset;
                                        int pos2 = wrappedlines[i].length();
                                        CharSpan temp = new CharSpan(span.mStartTime, span.mDuration, pos1, pos2);
                                        tempSpans.add(temp);
                                    }
                                    spanIdx++;
                                    rightSpanIdx = spanIdx;
                                    break;
                                } else {
                                    if (i == 0) {
                                        // On the first piece the indexes already match the piece,
                                        // so the same span object is reused.
                                        tempSpans.add(span);
                                    } else {
                                        int pos1 = span.startIndex - rightRightStartPos - rightSpanPosOffset;
                                        int pos2 = span.endIndex - rightRightStartPos - rightSpanPosOffset;
                                        CharSpan temp = new CharSpan(span.mStartTime, span.mDuration, pos1, pos2);
                                        tempSpans.add(temp);
                                    }
                                }
                            }
                        }
                        // tempSpans is null when the sentence has no spans, and it can be empty
                        // when the spans ran out before this piece.
                        LyricSegment seg = new LyricSegment(wrappedlines[i], xOffset, xWight, tempSpans);
                        segments.add(seg);
                    }
                }
            }
        }

        return true;
    }

    /**
     * Same layout as generateSegments, but it builds LyricLine entries with TimedText, measures
     * xWight with activePaint, and numbers lines from lineOffset. Lyric passes the count of lines
     * produced by earlier sentences.
     */
    public final boolean generateLines(PaintConfig paintConfig, int lineOffset) {
        // Unlike generateSegments, this also rejects a null config; in both cases the old uiLines
        // are kept.
        if ((paintConfig == null) || (paintConfig.width <= 0)) {
            Logger.error("Sentence", " [generateUILyricLineList] width <= 0, return.");
            return false;
        }
        uiLines.clear();
        int xOffset = 0, xWight = 0;
        final Paint mPrimaryPaint = paintConfig.primaryPaint;
        // Empty text measures 0 and always fits, so the proportional timing in the wrapping branch
        // never divides by a zero length.
        if ((int) mPrimaryPaint.measureText(mText) <= paintConfig.width) {
            if (paintConfig.gravity == Gravity.CENTER) {
                //两个高亮画笔的宽度不一致,只能相减,取半.
                xOffset = (paintConfig.width - (int) paintConfig.secondaryPaint.measureText(mText)) >> 1;
                xWight = (paintConfig.width - (int) paintConfig.activePaint.measureText(mText)) >> 1;
            } else if (paintConfig.gravity == Gravity.RIGHT) {
                xOffset = paintConfig.width - (int) paintConfig.secondaryPaint.measureText(mText);
                xWight = paintConfig.width - (int) paintConfig.activePaint.measureText(mText);
            } else {
                //左对齐
            }
            // Spans map one to one onto TimedText; without spans, the line carries the sentence's
            // own start and duration.
            if (charSpans != null) {
                ArrayList<TimedText> timedTexts = new ArrayList<TimedText>();
                for (int i = 0; i < charSpans.size(); i++) {
                    CharSpan temp = charSpans.get(i);
                    TimedText timedText = new TimedText(temp.mStartTime, temp.mDuration, temp.startIndex, temp.endIndex);
                    timedTexts.add(timedText);
                }
                LyricLine line = new LyricLine(mText, xOffset, xWight, lineOffset, timedTexts);
                uiLines.add(line);
            } else {
                LyricLine line = new LyricLine(mText, xOffset, xWight, lineOffset, mStartTime, mDuration);
                uiLines.add(line);
            }
        } else {
            //需要折行
            if (paintConfig.singleLine) {
                // The text is too wide, but single-line mode makes one line at x 0 that keeps all
                // spans unchanged.
                if (charSpans != null) {
                    ArrayList<TimedText> timedTexts = new ArrayList<TimedText>();
                    for (int i = 0; i < charSpans.size(); i++) {
                        CharSpan temp = charSpans.get(i);
                        TimedText timedText = new TimedText(temp.mStartTime, temp.mDuration, temp.startIndex, temp.endIndex);
                        timedTexts.add(timedText);
                    }
                    LyricLine line = new LyricLine(mText, 0, 0, lineOffset, timedTexts);
                    uiLines.add(line);
                } else {
                    LyricLine line = new LyricLine(mText, 0, 0, lineOffset, mStartTime, mDuration);
                    uiLines.add(line);
                }
            } else {
                // Fit and wrapping use primaryPaint, which setPrimaryPaint may have replaced,
                // while the offsets below use activePaint and secondaryPaint.
                String[] wrappedlines = TextWrapper.wrap(mText, mPrimaryPaint, paintConfig.width, paintConfig.width);
                if (wrappedlines.length > 0) {
                    int rightTotalLen = 0;      //之前的行的字符总长度
                    int rightSpanPosOffset = 0;  //span对其他行时,需要移动的偏移量
                    int rightSpanIdx = 0;        //要进行偏移的span的索引
                    int rightRightStartPos = 0; //折行后要偏移量的span的原始起始位置
                    int spanIdx = 0;            //当前处理到的span的索引,跨行延续
                    for (int i = 0; i < wrappedlines.length; i++) {
                        if (paintConfig.gravity == Gravity.CENTER) {
                            xOffset = (paintConfig.width - (int) paintConfig.secondaryPaint.measureText(wrappedlines[i])) >> 1;
                            xWight = (paintConfig.width - (int) paintConfig.activePaint.measureText(wrappedlines[i])) >> 1;
                        } else if (paintConfig.gravity == Gravity.RIGHT) {
                            xOffset = paintConfig.width - (int) paintConfig.secondaryPaint.measureText(wrappedlines[i]);
                            xWight = paintConfig.width - (int) paintConfig.activePaint.measureText(wrappedlines[i]);
                        } else {
                            //左对齐
                        }
                        ArrayList<TimedText> timedTexts;
                        if (charSpans != null) {
                            rightTotalLen += wrappedlines[i].length();
                            timedTexts = new ArrayList<TimedText>();
                            // The span walk matches generateSegments: the first span placed on
                            // each later piece is shifted to start at 0.
                            for (; spanIdx < charSpans.size(); spanIdx++) {
                                CharSpan span = charSpans.get(spanIdx);
                                if (i != 0 && rightSpanIdx == spanIdx) {
                                    rightRightStartPos = (rightTotalLen - wrappedlines[i].length());
                                    rightSpanPosOffset = span.startIndex - rightRightStartPos;
                                }
                                if ((span.startIndex >= rightTotalLen) && (i + 1 < wrappedlines.length)) {
                                    rightSpanIdx = spanIdx;
                                    break;
                                }
                                if ((span.startIndex <= rightTotalLen) && (span.endIndex >= rightTotalLen)) {
                                    if (i == 0) {
                                        TimedText temp = new TimedText(span.mStartTime, span.mDuration, span.startIndex, wrappedlines[i].length());
                                        timedTexts.add(temp);
                                    } else {
                                        int pos1 = span.startIndex - rightRightStartPos - rightSpanPosOffset;
                                        int pos2 = wrappedlines[i].length();
                                        TimedText temp = new TimedText(span.mStartTime, span.mDuration, pos1, pos2);
                                        timedTexts.add(temp);
                                    }
                                    // Both indexes are advanced by hand because break skips the
                                    // loop increment; the cut span's remainder does not appear on
                                    // the next piece.
                                    rightSpanIdx = spanIdx + 1;
                                    spanIdx = rightSpanIdx;
                                    break;
                                } else {
                                    if (i == 0) {
                                        TimedText temp = new TimedText(span.mStartTime, span.mDuration, span.startIndex, span.endIndex);
                                        timedTexts.add(temp);
                                    } else {
                                        int pos1 = span.startIndex - rightRightStartPos - rightSpanPosOffset;
                                        int pos2 = span.endIndex - rightRightStartPos - rightSpanPosOffset;
                                        TimedText temp = new TimedText(span.mStartTime, span.mDuration, pos1, pos2);
                                        timedTexts.add(temp);
                                    }
                                }
                            }
                            // lineOffset++ numbers the pieces consecutively; the caller's variable
                            // does not change, so Lyric uses uiLines.size() to advance.
                            LyricLine line = new LyricLine(wrappedlines[i], xOffset, xWight, lineOffset++, timedTexts);
                            uiLines.add(line);
                        } else {
                            LyricLine line;
                            // Time is divided by character count and truncated by the long cast.
                            // Example: start 1000, duration 3000, and 12 characters in pieces of 8
                            // and 4 give (1000, 2000) and (3000, 1000). Here rightTotalLen is
                            // added after use, unlike the span branch.
                            long lineStartTime = mStartTime + (long) ((float) mDuration * rightTotalLen / mText.length());
                            long lineDuration = (long) ((float) mDuration * wrappedlines[i].length() / mText.length());
                            line = new LyricLine(wrappedlines[i], xOffset, xWight, lineOffset++, lineStartTime, lineDuration);
                            uiLines.add(line);
                            rightTotalLen += wrappedlines[i].length();
                        }
                    }
                }
            }

        }

        return true;
    }
}
