/*
 * Draws lyric sentences as wrapped lines stacked top to bottom, and maps between pixel positions
 * and a flat line index that counts every wrapped line across all sentences. onMeasure rewraps the
 * lyric to the view width and sums its height. onDraw, indexAt and getGapsAt repeat the same walk:
 * paddingTop first, sentenceMargin between sentences, lineMargin between lines of one sentence,
 * and a line height from translationPaint for the playing sentence or normalPaint otherwise. The
 * selector passes bar centres to updateSelection, reads sentence boundaries back from the gap
 * getters, and converts the selected indices into times.
 */
package com.bribetro.ui.lyricselector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.bribetro.lyric.Lyric;
import com.bribetro.lyric.PaintConfig;
import com.bribetro.lyric.LyricSentence;
import com.bribetro.ui.base.BaseLyricView;
import com.bribetro.ui.base.LyricPaint;
import com.bribetro.ui.base.LyricLine;

import java.util.ArrayList;

/**
 * 简单歌词视图
 */
public class SimpleLyricView extends BaseLyricView {
	private Lyric              lyric; // 歌词数据

	private long playbackTime;
	private int  playingIndex        = -1;
	/**
	 * The selected range, as inclusive flat line indices; onDraw highlights every line in this
	 * range.
	 */
	private int  selectedStartIndex  = 0;
	private int  selectedEndIndex    = 4;
	private int  paddingTop          = 0;
	private int  paddingBottom       = 0;

	public SimpleLyricView(Context context, AttributeSet attrs) {
		super(context, attrs);

		qrcEnabled = false;
	}

	/**
	 * 设置歌词
	 *
	 * @param lyric 歌词数据
	 */
	public void setLyric(Lyric... lyric) {
		// Only the first argument is used, and only if it has sentences; otherwise the current
		// lyric is kept.
		if (lyric != null && lyric.length > 0 && Lyric.hasSentences(lyric[0])) {
			this.lyric = new Lyric(lyric[0]);
			// onMeasure builds the lines and the height, so a new lyric needs a layout.
			requestLayout();
			postInvalidate();
		}
	}

	/**
	 * 更新当前播放时间和正在播放的句子
	 *
	 * @param time 当前时间
	 */
	@Override
	public final int onTick(long time) {
		// 处理播放时间变化
		if (Lyric.hasSentences(lyric)) {
			// A negative time clears the playing sentence, and without a lyric nothing changes.
			// The method always returns 0.
			if (time >= 0) {
				playbackTime = time;
				playingIndex = findSentenceIndex(0, lyric.sentences, time);
			} else {
				playbackTime = 0;
				playingIndex = -1;
			}
		}
		return 0;
	}

	/**
	 * 绘制歌词,选中的行和正在播放的句子使用不同的画笔
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (Lyric.hasSentences(lyric)) {
			ArrayList<LyricSentence> sentenceList = new ArrayList<>(lyric.sentences);
			int                      currY        = 0;

			// paddingTop
			currY += paddingTop;

			int lineNum = 0;
			for (int sId = 0; sId < sentenceList.size(); ++sId) {
				LyricSentence sentence = sentenceList.get(sId);

				// marginTop
				if (sId != 0) {
					currY += sentenceMargin;
				}

				// 判断播放的行数
				boolean isPlayingLine = sId == playingIndex; // 正在唱的当前行是否包括这句唱词

				// 逐字
				ArrayList<LyricLine> uiLinesList = sentence.uiLines;
				for (int i = 0; i < uiLinesList.size(); ++i) {

					// lineNum is the flat index across sentences, the same numbering used by
					// selectedStartIndex and selectedEndIndex.
					boolean selected = lineNum >= selectedStartIndex && lineNum <= selectedEndIndex;

					// 每句第一行前没有行间距
					if (i != 0) {
						currY += lineMargin;
					}

					LyricPaint paint = normalPaint;

					if (selected) {
						paint = highlightPaint;
					}

					// The playing sentence's paint takes priority over the highlight paint.
					if (isPlayingLine) {
						paint = translationPaint;
					}
					int baseLine = paint.getBaseLine();

					LyricLine line = uiLinesList.get(i);
					line.drawNormal(canvas, 0, currY + baseLine, paint);
					currY += paint.getLineHeight();

					lineNum++;
				}
			}
		}
	}

	/**
	 * 按宽度重新分行并计算歌词的总高度
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int resolvedWidth = MeasureSpec.getSize(widthMeasureSpec);
		// Without a lyric or a width, the height stays at its last measured value.
		int resolvedHeight = getMeasuredHeight();

		// 重新渲染歌词
		if (Lyric.hasSentences(lyric) && resolvedWidth > 0) {
			if (lyric.needsUpdate(resolvedWidth, 17)) {
				lyric.generateLines(new PaintConfig(normalPaint, normalPaint, resolvedWidth));
			}

			if (Lyric.hasSentences(lyric)) {
				ArrayList<LyricSentence> sentenceList = new ArrayList<>(lyric.sentences);
				// 每次都重新计算h
				int currentHeight = 0;

				// 上边距
				currentHeight += paddingTop;

				for (int sId = 0; sId < sentenceList.size(); ++sId) {
					LyricSentence sentence = sentenceList.get(sId);

					// 两行语句之间的间距
					if (sId != 0) {
						currentHeight += sentenceMargin;
					}

					// 逐字
					ArrayList<LyricLine> uiLinesList = sentence.uiLines;
					for (int i = 0; i < uiLinesList.size(); ++i) {

						// 每句第一行前没有行间距
						if (i != 0 ) {
							currentHeight += lineMargin;
						}

						LyricPaint paint = sId == playingIndex ? translationPaint : normalPaint;

						currentHeight += paint.getLineHeight();
					}
				}

				// 下边距
				currentHeight += paddingBottom ;

				resolvedHeight = currentHeight;
			} else {
				resolvedHeight = 0;
			}
		}

		// Both specs are forced to EXACTLY, so the view takes the computed width and height
		// regardless of the parent's constraints.
		widthMeasureSpec =  MeasureSpec.makeMeasureSpec(resolvedWidth, MeasureSpec.EXACTLY );
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(resolvedHeight, MeasureSpec.EXACTLY );

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * startY and endY are content-pixel positions. The start uses an exclusive boundary test and
	 * the end an inclusive one, and the view redraws only when either index changes.
	 */
	public final void updateSelection(int startY, int endY) {
		// 根据y值计算startIndex和endIndex
		int newStart = indexAt(lyric, startY, false);
		int newEnd = indexAt(lyric, endY, true);

		// 若发生了变化重新绘制
		if (newStart != selectedStartIndex || newEnd != selectedEndIndex) {
			selectedStartIndex = newStart;
			selectedEndIndex = newEnd;
			invalidate();
		}

	}

	private int indexAt(Lyric lyric, int y, boolean inclusive) {
		// 根据y值计算所在的行号
		if (Lyric.hasSentences(lyric)) {
			ArrayList<LyricSentence> sentenceList = new ArrayList<>(lyric.sentences);
			int currY = paddingTop;
			int currIndex = 0;
			int lastY = 0;
			for (int sId = 0; sId < sentenceList.size(); ++sId) {
				LyricSentence sentence = sentenceList.get(sId);

				if (sId != 0) {
					lastY = currY + sentenceMargin / 2;
					currY += sentenceMargin;
				}

				// 逐字
				ArrayList<LyricLine> uiLinesList = sentence.uiLines;
				for (int i = 0; i < uiLinesList.size(); ++i) {

					// 每句第一行前没有行间距
					if (i != 0 ) {
						lastY = currY + lineMargin / 2;
						currY += lineMargin;
					}

					// 获取startIndex的规则是当y在currY和lastY之间或者在currY之后
					// 获取endIndex的规则相同, 只是条件有所区别
					if (y < lastY || (inclusive && y == lastY)) {
						// For the very first line lastY is still 0, so only a negative y returns
						// here, and the guard keeps that result at 0.
						return currIndex > 1 ? currIndex - 1 : 0;
					}

					LyricPaint paint = sId == playingIndex ? translationPaint : normalPaint;
					currY += paint.getLineHeight();

					currIndex++;
				}
			}

			return currIndex > 1 ? currIndex - 1 : 0;
		} else {
			return 0;
		}
	}

	/**
	 * Returns the start time of the selected line. If that is not positive, it falls back to the
	 * sentence's start time, except at index 0, where the line's own value is returned as is.
	 */
	public long getSelectedStartTime() {
		if (lyric == null) return 0;

		long word_startTime = 0;
		long sentence_startTime = 0;

		LyricLine word = getWordAt(selectedStartIndex);
		word_startTime = word != null ? word.mStartTime : 0;
		if (word_startTime > 0) {
			return word_startTime;
		}

		if (selectedStartIndex > 0) {
			LyricSentence sentence = getLineAt(selectedStartIndex);
			sentence_startTime = sentence != null ? sentence.mStartTime : 0;
			return sentence_startTime;
		}

		return word_startTime;
	}

	/**
	 * Uses the same fallback as the start time, with start plus duration as the end.
	 */
	public long getSelectedEndTime() {
		if (lyric == null) return 0;

		long word_endTime = 0;
		long sentence_endTime = 0;

		LyricLine word = getWordAt(selectedEndIndex);
		word_endTime = word != null ? (word.mStartTime + word.mDuration) : 0;
		if (word_endTime > 0) {
			return word_endTime;
		}

		if (selectedEndIndex > 0) {
			LyricSentence sentence = getLineAt(selectedEndIndex);
			sentence_endTime = sentence != null ? (sentence.mStartTime + sentence.mDuration) : 0;
			return sentence_endTime;
		}

		return word_endTime;
	}

	/**
	 * Returns the wrapped line at a flat index, or null when the index lies outside the lyric.
	 */
	private LyricLine getWordAt(int index) {
		if (Lyric.hasSentences(lyric)) {
			ArrayList<LyricSentence> sentenceList = new ArrayList<>(lyric.sentences);
			int currIndex = -1;
			for (int sId = 0; sId < sentenceList.size(); ++sId) {
				LyricSentence sentence = sentenceList.get(sId);

				// 逐字
				ArrayList<LyricLine> uiLinesList = sentence.uiLines;
				for (int i = 0; i < uiLinesList.size(); ++i) {
					if ((++currIndex) == index) {
						LyricLine result = uiLinesList.get(i);
						return result;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Returns the sentence that owns the line at a flat index, or null when the index lies outside
	 * the lyric.
	 */
	private LyricSentence getLineAt(int index) {
		if (Lyric.hasSentences(lyric)) {
			ArrayList<LyricSentence> sentenceList = new ArrayList<>(lyric.sentences);
			int currIndex = -1;
			for (int sId = 0; sId < sentenceList.size(); ++sId) {
				LyricSentence sentence = sentenceList.get(sId);

				// 逐字
				ArrayList<LyricLine> uiLinesList = sentence.uiLines;
				for (int i = 0; i < uiLinesList.size(); ++i) {
					if ((++currIndex) == index) {
						return sentence;
					}
				}
			}
		}

		return null;
	}

	private int[] getGapsAt(int index) {
		int[] result = new int[]{0, 0};
		if (index < 0) return result;
		if (Lyric.hasSentences(lyric)) {
			ArrayList<LyricSentence> sentenceList = new ArrayList<>(lyric.sentences);
			int currY = paddingTop;
			int currIndex = -1;
			int lastY = 0;
			for (int sId = 0; sId < sentenceList.size(); ++sId) {
				LyricSentence sentence = sentenceList.get(sId);

				if (sId != 0) {
					lastY = currY + sentenceMargin / 2;
					currY += sentenceMargin;
				}

				// 逐字
				ArrayList<LyricLine> uiLinesList = sentence.uiLines;
				for (int i = 0; i < uiLinesList.size(); ++i) {

					// 每句第一行前没有行间距
					if (i != 0 ) {
						currY += lineMargin;
					}

					currIndex++;
					// The match is taken only at a sentence's last line, so any line of a sentence
					// resolves to that whole sentence.
					if (index <= currIndex && uiLinesList.size() - 1 == i) {
						result[0] = lastY;
						LyricPaint paint = sId == playingIndex ? translationPaint : normalPaint;
						result[1] = currY + paint.getLineHeight();
						// 如果是最后一句,需要下边距
						// 如果是中间的句子,加上一半的sentenceMargin
						if (sId == sentenceList.size() - 1) {
							result[1] += paddingBottom;
						} else {
							result[1] += sentenceMargin / 2;
						}
						return result;
					}

					LyricPaint paint = sId == playingIndex ? translationPaint : normalPaint;
					currY += paint.getLineHeight();
				}
			}

			return result;
		} else {
			return result;
		}
	}

	/**
	 * 外部可调用的方法
	 */
	public void setTRBold(boolean bold) {
		translationBold = bold;
		translationPaint.setFakeBoldText(translationBold);
		if (translationBold) {
			translationPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		}

		postInvalidate();
	}

	/** 设置普通字体大小 */
	public void setFontSize(int fontSize) {
		normalPaint.setTextSize(fontSize);
	}

	/** 设置高亮字体大小 */
	public void setFontHSize(int fontSize) {
		highlightPaint.setTextSize(fontSize);
	}

	/** 设置翻译字体大小 */
	public void setFontTRSize(int fontSize) {
		translationPaint.setTextSize(fontSize);
	}

	public Lyric getLyric() {
		return lyric;
	}

	/**
	 * 停止播放歌词
	 */
	@Override
	public final void stop() {
		super.seek(-3000);
		super.stop();
	}

	/**
	 * 设置上内边距
	 */
	public void setLyricPaddingTop(int paddingTop) {
		// Only stores the value; no relayout is requested, and the next measure, draw and hit-test
		// pass will read it.
		this.paddingTop = paddingTop;
	}

	/**
	 * 设置下内边距
	 */
	public void setLyricPaddingBottom(int paddingBottom) {
		this.paddingBottom = paddingBottom;
	}

	/**
	 * 获取上内边距
	 */
	public int getLyricPaddingTop() {
		return paddingTop;
	}

	/**
	 * 获取下内边距
	 */
	public int getLyricPaddingBottom() {
		return paddingBottom;
	}


	/**
	 * The boundaries of the sentences that hold the selected start and end lines; resetBars
	 * centres the bars on these.
	 */
	public int[] getSelectedStartGaps() {
		return getGapsAt(selectedStartIndex);
	}

	public int[] getSelectedEndGaps() {
		return getGapsAt(selectedEndIndex);
	}
}
