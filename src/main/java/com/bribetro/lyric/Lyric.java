/*
 * Holds a parsed lyric as a copy-on-write list of sentences, a type code, and a running count of
 * laid-out lines. generateLines lays out every sentence with a PaintConfig, so that each
 * sentence's line offsets continue from the previous sentence, and keeps that config so
 * needsUpdate can tell when layout must be redone. regenerateLine lays out one sentence again and
 * shifts the lines of the sentences after it. lineCount only has meaning after generateSegments
 * (which counts segments) or generateLines (which counts lines). A key set through setKey decides
 * identity in isSameKey.
 */
package com.bribetro.lyric;

import android.graphics.Paint;

import com.bribetro.ui.base.LyricLine;
import com.bribetro.util.Logger;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 歌词数据结构
 *
 */
public class Lyric {
    public static final int TYPE_TEXTLYRIC = 30;  // 纯文本歌词类型
    public static final int TYPE_LRC = 10;         // LRC 歌词类型
    public static final int TYPE_QRC = 20;         // QRC 歌词类型
    public static final int TYPE_LRC_NO_H = 11;   // LRC 无小时位(mm:ss.xx)歌词类型
    public static final int TYPE_FAKE_LYRIC = 40; // 伪歌词类型

    /**
     * Null when the constructor gets a null list; size, isEmpty, hasSentences and toString treat
     * null as having no sentences. Copy-on-write iterators see a snapshot, so a clear or add
     * during a layout loop does not disturb that loop.
     */
    public CopyOnWriteArrayList<LyricSentence> sentences; // 歌词句子集合

    /**
     * Set by the last generateSegments call (the sum of segments) or generateLines call (the sum
     * of UI lines), adjusted by regenerateLine, and reset to 0 by clear.
     */
    protected int lineCount = 0;             // 总逻辑行数
    /**
     * When non-null, isSameKey compares lyrics by this key instead of by instance.
     */
    protected String key = null ;
    protected boolean keyValid = false;
    public int mType;



    public int subType;

    /**
     * The config from the last successful generateLines; it stays null until then, which makes
     * needsUpdate return true.
     */
    private PaintConfig paintConfig;

    public Lyric(int type, int subType, ArrayList<LyricSentence> sentenceList) {
        mType = type;
        this.subType = subType;
        if (sentenceList != null) {
            // The new list copies the references, so later changes to sentenceList do not reach
            // this lyric, but the sentence objects themselves are shared.
            this.sentences = new CopyOnWriteArrayList<LyricSentence>(sentenceList);
        } else {
            this.sentences = null;
        }
    }

    /**
     * 复制构造
     *
     * @param other 另一个 Lyric 对象
     */
    public Lyric(Lyric other) {
        if (other == null) {
            throw new RuntimeException("Cannot New Lyric From NULL.");
        }

        // sentences is still null here, so copyFrom creates a new list. key is not copied, so
        // isSameKey compares the copy by instance.
        this.copyFrom(other);
    }

    /**
     * Each sentence builds its LyricSegment pieces, and lineCount becomes their total. paintConfig
     * is not touched, so needsUpdate does not reflect this layout.
     */
    public final boolean generateSegments(Paint mPrimaryPaint, Paint mSecondaryPaint, int width, boolean singleLine, int gravity) {
        // A non-positive width returns false and leaves lineCount and all sentences as they were.
        if (width <= 0) {
            Logger.error("Lyric", " [generateUILyricLineList] width < 0, return.");
            return false;
        }
        lineCount = 0;
        if (sentences != null) {
            Logger.debug("Lyric", "gravity : " + gravity);
            for (LyricSentence sen : sentences) {
                sen.generateSegments(mPrimaryPaint, mSecondaryPaint, width, singleLine, gravity);
                lineCount += sen.segments.size();
            }
        }
        return true;
    }

    /**
     * Each sentence's first line offset is the number of lines produced before it. Example:
     * sentences that wrap to 2, 1 and 3 lines start at 0, 2 and 3, and lineCount ends at 6.
     * paintConfig must be non-null.
     */
    public final boolean generateLines(PaintConfig paintConfig) {
        if (paintConfig.width <= 0) {
            Logger.error("Lyric", " [generateUILyricLineList] width < 0, return.");
            return false;
        }
        // Stored before layout, so later needsUpdate calls compare width, gravity and text sizes
        // against this config.
        this.paintConfig = paintConfig;
        lineCount = 0;
        if (sentences != null) {
            for (LyricSentence sen : sentences) {
                sen.generateLines(paintConfig, lineCount);
                lineCount += sen.uiLines.size();
            }
        }
        return true;
    }

    /**
     * 尝试重新生成指定的line
     * <p>
     * 如果 seg 发生变化,返回变化值
     */
    public final int regenerateLine(PaintConfig config,int lineOffset) {
        if (config.width <= 0) {
            Logger.error("Lyric", " [reGenerateUIList20] width < 0, return.");
            return 0;
        }
        int oldSize = 0;
        int newSize = 0;
        // Here lineOffset selects a sentence, whose first line offset is the running total of
        // the lines before it, and the later sentences' line offsets move by the change in its
        // line count; an out-of-range value changes nothing and returns 0.
        if (sentences != null && lineOffset >= 0 && lineOffset < sentences.size()) {
            LyricSentence sen = sentences.get(lineOffset);
            if (sen != null) {
                int firstLine = 0;
                // The start offset is recounted from the current uiLines of the earlier sentences;
                // null entries count as zero lines.
                for (int i = 0; i < lineOffset; i++) {
                    LyricSentence prev = sentences.get(i);
                    if (prev != null) {
                        firstLine += prev.uiLines.size();
                    }
                }
                oldSize = sen.uiLines.size();
                // Subtracting before regenerating means lineCount ends up counting the new lines
                // only, not both the old and the new.
                lineCount -= oldSize;
                sen.generateLines(config, firstLine);
                newSize = sen.uiLines.size();
                lineCount += newSize;
                if (newSize != oldSize) {
                    for (int i = lineOffset + 1; i < sentences.size(); i++) {
                        LyricSentence later = sentences.get(i);
                        if (later != null) {
                            for (LyricLine line : later.uiLines) {
                                // Only mStyle of the later lines moves; their x offsets and timing
                                // stay as generated.
                                line.mStyle += newSize - oldSize;
                            }
                        }
                    }
                }
            }
        }

        return newSize - oldSize;
    }

    /**
     * 获取句子数量
     *
     * @return
     */
    public final int size() {
        return sentences != null ? sentences.size() : 0;
    }

    public final int getLineCount() {
        return lineCount;
    }

    /**
     * 是否为空的句子
     *
     * @return
     */
    public final boolean isEmpty() {
        return sentences == null ? true : sentences.size() == 0;
    }

    /**
     * 从另一个 Lyric 对象进行内容复制
     *
     * @param other
     */
    public void copyFrom(Lyric other) {
        // The copies get new lists but share their segment, line and span objects with other. key,
        // keyValid and paintConfig keep this lyric's values.
        this.mType = other.mType;
        this.subType = other.subType;

        // An existing list object is reused, so any holder of that reference sees the new content.
        if (sentences == null) {
            sentences = new CopyOnWriteArrayList<LyricSentence>();
        } else {
            sentences.clear();
        }

        if (other.sentences != null) {
            for (LyricSentence sen : other.sentences) {
                this.sentences.add(sen.copy());
            }
        }

        // Copied rather than recounted, so it matches other's last layout.
        this.lineCount = other.lineCount;
    }

    public final void clear() {
        // The list object is kept and paintConfig is not reset, so needsUpdate can still return
        // false after a clear.
        lineCount = 0;
        if (sentences != null) {
            sentences.clear();
        }
    }

    /**
     * 判断传入的 width 和 gravity 是否与当前数据匹配,不匹配,则返回 true
     *
     * @param width
     * @param gravity
     * @return
     */
    public final boolean needsUpdate(int width, int gravity) {
        // PaintConfig.hasChanged also reports a change when either paint's text size differs from
        // the size captured when that config was built.
        return paintConfig == null || paintConfig.hasChanged(width, gravity);
    }

    /**
     * 设置关键字
     *
     * @param key
     */
    public final void setKey(String key, boolean isPlayCmdPositionValid) {
        // keyValid is cleared on every call; from now on isSameKey matches any lyric whose key is
        // equal.
        this.key = key;
        this.keyValid = false;
    }

    public static boolean hasSentences(Lyric lyric) {
        // Null-safe test for a lyric with at least one sentence.
        return (lyric != null && lyric.sentences != null && lyric.sentences.size() != 0);
    }

    @Override
    public String toString() {
        // Appends the type name, falling back to DefaultType for unknown codes, and the sentence
        // count, which is -1 when sentences is null.
        return super.toString() + " " +
                ((mType == TYPE_LRC) ? "Lrc" :
                        (mType == TYPE_QRC) ? "QRC" :
                                (mType == TYPE_TEXTLYRIC) ? "TextLyric" :
                                        (mType == TYPE_LRC_NO_H) ? "Lrc_No_H" :
                                                (mType == TYPE_FAKE_LYRIC) ? "FakeLyric" : "DefaultType") + " " +
                ((sentences != null) ? sentences.size() : -1);
    }

    /**
     * 判断两个 Lyric 对象,是否为同一个.
     * <p>
     * 如果 key 不为空,就判断 key,为空的话就判断指针地址
     *
     * @param other 另一个对象
     * @return
     */
    public final boolean isSameKey(Lyric other) {
        if(other == null){
            return false;
        }
        // With no key, only the same instance matches; with a key, a lyric whose key is null never
        // matches.
        return (key == null) ? other == this : key.equals(other.key);
    }
}
