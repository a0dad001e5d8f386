/*
 * Immutable timing and character span for one word of a per-word lyric line, plus mutable text,
 * status and progress for rendering.
 */
package com.bribetro.ui.base;

public final class TimedText {

	public final int charStart;
	
	public final int charEnd;
	
	/** 字开始的时间 */
	public final long mStartTime;
	
	/** 字持续的时间 */
	public final long mDuration;
	
	/** 字的内容 */
	public String mText;
	
	public int status;
	
	public float progress;

	public TimedText(long start, long duration, int charStart, int charEnd) {
		status = 0;
		// Progress starts at -1 and status starts at 0.
		progress = -1.0f;
		mStartTime = start;
		mDuration = duration;
		this.charStart = charStart;
		this.charEnd = charEnd;
	}
}
