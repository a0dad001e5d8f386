/*
 * Holds one timed lyric line and paints it onto an Android Canvas, either as whole text or
 * karaoke-style with a colour sweep across the word being sung. A line is built either from a
 * start time and a duration with no words, or from a list of TimedText words. Each word's times
 * set its place in the line, and its charStart/charEnd index into mText. drawSweep and
 * drawWordsProgress find the current word for a playback position, cache each word's x position
 * and substring on the TimedText objects themselves, and put a LinearGradient on lpTemp across
 * that word. drawWithProgress and drawWordsProgress share lastRenderKey to skip repeated draws,
 * and resetProgress clears it along with per-word status so the next call repaints everything.
 */
package com.bribetro.ui.base;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Except for drawPlain, the drawing methods never paint empty text or the literal text "//".
 */
public final class LyricLine {

    public final String mText;
    /**
     * Line start, in the same time unit as the progress values passed to the draw methods; for
     * word-timed lines it is set from the first word.
     */
    public long mStartTime = 0;
    /**
     * Line length in the same unit; drawSweep only treats the line as already sung when this is
     * above zero.
     */
    public long mDuration = 0;
    public int mStyle = 0;
    /**
     * Timed words of the line, empty for lines without word timing
     */
    public final ArrayList<TimedText> mWords;

    /**
     * Horizontal pixel offsets added to every x position: the normal one is used by
     * drawLine(false), drawWithProgress, drawPlain and drawWordsProgress, the highlight one by
     * drawLine(true) and drawSweep.
     */
    private final int mNormalOffset;
    private final int mHighlightOffset;

    /**
     * key of the last rendered state, used to skip redundant draws
     */
    private String lastRenderKey = null;

    public LyricLine(String text, int normal, int highlight, int style, long offsetTime, long duration) {
        mNormalOffset = normal;
        mHighlightOffset = highlight;
        mText = text;
        mStartTime = offsetTime;
        mDuration = duration;
        // An empty list makes getStartTime return mStartTime and makes drawSweep fall through to
        // whole-line drawing.
        mWords = new ArrayList<TimedText>();
        mStyle = style;
    }
    
    /**
     * Prefers the first word's start over mStartTime; for lines built from words both are equal
     * unless a caller later changes one of them.
     */
    public final long getStartTime(){
        if(mWords!=null&&mWords.size()>0){
            return mWords.get(0).mStartTime;
        }
        return mStartTime;
    }

    /**
     * Word-timed line; start time and duration are taken from the words
     */
    public LyricLine(String text, int normal, int highlight, int style, ArrayList<TimedText> wordList) {
        mNormalOffset = normal;
        mHighlightOffset = highlight;
        mText = text;
        mStyle = style;
        mWords = wordList;
        // With an empty list, mStartTime and mDuration keep their default of 0.
        int count = wordList.size();
        if (count > 0) {
            mStartTime = mWords.get(0).mStartTime;
            // Span runs from the first word's start to the last word's end, e.g. words starting at
            // 1000 and 2500 with the last lasting 500 give 2500 + 500 - 1000 = 2000.
            mDuration = mWords.get(count - 1).mStartTime + mWords.get(count - 1).mDuration - mStartTime;
        }
    }

    /**
     * A null key always counts as changed, so it can never suppress a draw.
     */
    private boolean hasKeyChanged(String newKey) {
        return null == newKey || !newKey.equals(lastRenderKey);
    }

    /**
     * The x argument is ignored; the line is drawn from 0 plus the normal offset.
     */
    public final boolean drawNormal(Canvas canvas, int x, int y, LyricPaint paint) {
        return drawLine(canvas, 0, y, paint, false);
    }

    /**
     * Always returns true; there is no change check here, so every call paints.
     */
    public final boolean drawLine(Canvas canvas, int x, int y, LyricPaint paint, boolean highlight) {
        int offSet;
        if (highlight) {
            offSet = mHighlightOffset;
        } else {
            offSet = mNormalOffset;
        }
        if (!TextUtils.isEmpty(mText)) {
            if (!mText.equals("//")) {
                // The stroke outline is drawn first so the fill paint lands on top of it.
                if (paint.stroke) {
                    canvas.drawText(mText, x + offSet, y, paint.getStrokePaint());
                }
                canvas.drawText(mText, x + offSet, y, paint);
            }
        }
        return true;
    }
    
    /**
     * Repaints the whole line only when its render key changes, returning false when the draw is
     * skipped and true when it paints.
     */
    public final boolean drawWithProgress(Canvas canvas, int x, int y, long progress,LyricPaint paint,boolean highlight) {
        String newKey = mText;
        // For a non-highlighted call, the key records whether playback has passed mStartTime, so
        // the line repaints once when it crosses the start. For a highlighted call the key is just
        // the text, so the line paints once until resetProgress.
        if(!highlight){
            if(mStartTime<progress){
                newKey+="high";
            }else{
                newKey+="normal";
            }
        }
        if (!hasKeyChanged(newKey)) {
            return false;
        }
        lastRenderKey = newKey;
       if (!TextUtils.isEmpty(mText)) {
            if (!mText.equals("//")) {
                // Position ignores x and the highlight flag, and the stroke pass runs whether or
                // not paint.stroke is set.
                canvas.drawText(mText,0 + mNormalOffset, y, paint.getStrokePaint());
                canvas.drawText(mText,0 + mNormalOffset, y, paint);
            }
        }
        return true;
    }
    
    /**
     * Unlike the other draw methods, this one has no change key and no "//" check, so it paints
     * stroke then fill on every call.
     */
    public final void drawPlain(Canvas canvas,int x,int y,LyricPaint paint){
        if (!TextUtils.isEmpty(mText)) {
            canvas.drawText(mText,0 + mNormalOffset, y, paint.getStrokePaint());
            canvas.drawText(mText,0 + mNormalOffset, y, paint);
        }
    }

    /**
     * Paints text before the current word with lpNormal, the current word with a gradient on
     * lpTemp, and the rest with lpHight, all at the highlight offset. It uses no render key, so it
     * draws on every call.
     */
    public final boolean drawSweep(Canvas canvas, int x, int y, long progress, LyricPaint lpHight, LyricPaint lpNormal, LyricPaint lpTemp) {
        int offSet = mHighlightOffset;
        // Never reassigned, so this method always returns true.
        boolean longWordsOver = true;
        int CurSweepWordIndex = -1;
        if (!TextUtils.isEmpty(mText)) {
            if (!mText.equals("//")) {
                if (null != mWords) {
                    float normalStartX = 0;
                    float canvasWidth = 0;
                    
                    for (int i = 0; i < mWords.size(); i++) {
                        TimedText tempWord = mWords.get(i);

                        // init at first drawed
                        if (tempWord.progress < 0) {
                            // A negative progress marks a word whose x position has not been
                            // cached yet. The position is the lpNormal width of the text up to the
                            // previous word's charEnd, e.g. charEnd 5 on "hello world" measures
                            // "hello". If charEnd runs past the text, the whole-line width is
                            // added to the current value instead.
                            if (i != 0) {
                                try {
                                    if(mText.length()>=mWords.get(i-1).charEnd)
                                        tempWord.progress = lpNormal.measureText(mText.substring(0, mWords.get(i - 1).charEnd));
                                    else
                                        tempWord.progress = tempWord.progress + lpNormal.measureText(mText.substring(0, mText.length()));
                                } catch (Exception ex) {
                                    tempWord.progress = tempWord.progress + lpNormal.measureText(mText);
                                }
                            } else {
                                tempWord.progress = 0;
                            }
                            try {
                                // The last word always runs to the end of the line, whatever its
                                // charEnd. On bad indices the whole line becomes the word's text.
                                if (i == (mWords.size() - 1)) {
                                    tempWord.mText = mText.substring(tempWord.charStart, mText.length());
                                } else {
                                    tempWord.mText = mText.substring(tempWord.charStart, tempWord.charEnd);
                                }
                            } catch (StringIndexOutOfBoundsException e) {
                                tempWord.mText = mText.substring(0, mText.length());
                            }
                        }
                        // After the current word is found, the loop still runs to cache positions
                        // and substrings for the remaining words.
                        if (CurSweepWordIndex < 0) {
                            TimedText tempNextWord = null;
                            if (i < mWords.size() - 1) {
                                tempNextWord = mWords.get(i + 1);
                            }
                            float sweepProgress = 0;
                            float mark = 0;
                            
                            // A word is current from its start until the next word starts, so a
                            // gap between words keeps the previous word current. Without a next
                            // word, it is current only up to its own end.
                            if (tempWord.mStartTime <= progress && ((tempWord.mStartTime + tempWord.mDuration) >= progress
                                    || (null != tempNextWord && tempNextWord.mStartTime > progress))) {
                                // Fraction of the word elapsed, e.g. start 1000, duration 400 and
                                // progress 1100 give 0.25. In a gap before the next word it
                                // exceeds 1.
                                sweepProgress = (float)(progress - tempWord.mStartTime) / tempWord.mDuration;
                                mark = sweepProgress;
                                CurSweepWordIndex = i;
                            }
                            final int[] colorShader = { lpNormal.getColor(), lpHight.getColor() };
                            // Both stops sit at the same fraction, so the gradient switches from
                            // lpNormal's colour to lpHight's colour at that point rather than
                            // blending.
                            final float[] alphaShader = { mark, sweepProgress };
                            // reset sweephightlight color
                            if (CurSweepWordIndex >= 0) {
                                try {
                                    if (CurSweepWordIndex == (mWords.size() - 1)) {
                                        // Width of the current word, measured with lpTemp; it
                                        // spans the gradient and places the text after the word.
                                        canvasWidth = lpTemp.measureText(mText.substring(tempWord.charStart, mText.length()));
                                    } else {
                                        if(mText.length()>=tempWord.charEnd)
                                            canvasWidth = lpTemp.measureText(mText.substring(tempWord.charStart, tempWord.charEnd));
                                        else
                                            canvasWidth = lpTemp.measureText(mText.substring(tempWord.charStart, mText.length()));
                                    }
                                } catch (Exception e) {
                                    canvasWidth = lpTemp.measureText(mText);
                                }
                                lpTemp.setShader(new LinearGradient(offSet + tempWord.progress, y,
                                        offSet + tempWord.progress + canvasWidth, y, colorShader, alphaShader, Shader.TileMode.CLAMP));
                            }
                        }
                    }
                    // No current word means the line has not started or is past its words. It is
                    // drawn whole in lpNormal once started with a positive duration, otherwise in
                    // lpHight.
                    if (CurSweepWordIndex < 0) {
                        long lineStartTime = getStartTime();
                        if (lineStartTime <= progress && mDuration > 0) {
                            drawLine(canvas, 0, y, lpNormal, true);
                        } else {
                            drawLine(canvas, 0, y, lpHight, true);
                        }
                        return longWordsOver;
                    }
                    if (lpHight.stroke) {
                        canvas.drawText(mText, offSet, y, lpHight.getStrokePaint());
                    }
                    // normalStartX becomes the x of the current word, the same prefix width cached
                    // in its progress.
                    if (CurSweepWordIndex > 0) {
                        try {
                             if(mText.length()>=mWords.get(CurSweepWordIndex-1).charEnd)
                                 normalStartX += lpNormal.measureText(mText.substring(0, mWords.get(CurSweepWordIndex - 1).charEnd));
                             else
                                 normalStartX += (lpNormal.measureText(mText.substring(0, mText.length())));
                        } catch (Exception e) {
                            try {
                                normalStartX += lpNormal.measureText(mText);
                            } catch (Exception ex) {
                                normalStartX = lpNormal.measureText(mText);
                            }
                        }
                    }
                    TimedText tempNormalText = mWords.get(CurSweepWordIndex);
                    String normalText=null;
                    try {
                        if (CurSweepWordIndex == (mWords.size() - 1)) {
                            normalText = mText.substring(tempNormalText.charStart, mText.length());
                        } else {
                            normalText = mText.substring(tempNormalText.charStart, tempNormalText.charEnd);
                        }
                    } catch (StringIndexOutOfBoundsException e) {
                        normalText = mText.substring(0, mText.length());
                    }
                    
                    // Text already sung plus the current word is drawn in lpNormal as one run. The
                    // gradient pass then repaints the current word over it.
                    if (CurSweepWordIndex > 0) {
                        TimedText beforeNormalText = mWords.get(CurSweepWordIndex-1);
                        String beforeText = null;
                        try {
                            beforeText = mText.substring(0, beforeNormalText.charEnd);
                        } catch (StringIndexOutOfBoundsException e) {
                            beforeText = mText.substring(0, mText.length());
                        }
                        canvas.drawText(beforeText + normalText, offSet, y, lpNormal);
                    } else {
                        canvas.drawText(normalText, offSet + normalStartX, y, lpNormal);
                    }
                    // Gradient pass over the current word, drawn at the same x as its lpNormal
                    // copy.
                    canvas.drawText(normalText, offSet + normalStartX, y, lpTemp);
                    if(CurSweepWordIndex< mWords.size()-1){
                        TimedText beforeNormalText = mWords.get(CurSweepWordIndex+1);
                        String behindText = null;
                        try {
                            behindText = mText.substring(beforeNormalText.charStart, mText.length());
                        } catch (StringIndexOutOfBoundsException e) {
                            behindText = mText.substring(0, mText.length());
                        }
                        // Remaining text starts right after the current word's measured width and
                        // is drawn in lpHight.
                        canvas.drawText(behindText, offSet + normalStartX+canvasWidth, y, lpHight);
                    }
                }
            }
        }
        return longWordsOver;
    }
    
    /**
     * Word-by-word variant of drawSweep at the normal offset. It skips work when the render key is
     * unchanged (returning false) and redraws only words whose state changed, so it depends on the
     * canvas keeping earlier drawing between calls.
     */
    public final boolean drawWordsProgress(Canvas canvas, int x, int y,
            long progress, LyricPaint lpHight, LyricPaint lpNormal,
            LyricPaint lpTemp) {
        int offSet = mNormalOffset;
        boolean longWordsOver = true;
        int CurSweepWordIndex = -1;
        boolean init = false;
        // A null key means nothing has been drawn since construction or resetProgress, so the
        // full-line stroke must be laid down once.
        if(lastRenderKey==null){
            init = true;
        }
        // The key joins a timing part for the current word with one state digit per word, e.g.
        // progress 1100 inside a word starting at 1000 adds "100t". It changes on every tick while
        // a word is being sung, but stays fixed before the first word and during gaps.
        StringBuffer hashCodeSB = new StringBuffer();
        if (null != mWords) {
            for (int i = 0; i < mWords.size(); i++) {
                TimedText tempWord = mWords.get(i);
                if (CurSweepWordIndex < 0) {
                    TimedText tempNextWord = null;
                    if (i < mWords.size() - 1) {
                        tempNextWord = mWords.get(i + 1);
                    }
                    // Before the first word starts, word 0 is treated as current, with its start
                    // time in the key.
                    if (i == 0 && tempWord.mStartTime > progress) {
                        hashCodeSB.append(tempWord.mStartTime);
                        hashCodeSB.append("h");
                        CurSweepWordIndex = 0;
                    } else if (tempWord.mStartTime <= progress
                            && (tempWord.mStartTime + tempWord.mDuration) >= progress) {
                        hashCodeSB.append(progress - tempWord.mStartTime);
                        hashCodeSB.append("t");
                        CurSweepWordIndex = i;
                    } else if (null != tempNextWord && tempNextWord.mStartTime > progress) {
                        // In a gap, the word that just ended stays current and the key uses its
                        // fixed end time, so repeated calls in the gap are skipped.
                        hashCodeSB.append((tempWord.mStartTime + tempWord.mDuration));
                        hashCodeSB.append("h");
                        CurSweepWordIndex = i;
                    }
                }
                // State per word: 3 for the current word, 2 for words before it (or all words if
                // none is current), 1 for words after it.
                int hashCode = 1;
                if (i == CurSweepWordIndex) {
                    hashCode = 3;
                } else if (i > CurSweepWordIndex && CurSweepWordIndex < 0) {
                    hashCode = 2;
                }
                hashCodeSB.append(hashCode);
            }
            // Reset so the drawing loop below searches for the current word again with the same
            // rules.
            CurSweepWordIndex = -1;
        }
        String newKey =  hashCodeSB.toString();
        // performance switch
        if (!hasKeyChanged(newKey)) {
            return false;
        }
        lastRenderKey = newKey;
        if(!TextUtils.isEmpty(mText)){
            if (!mText.equals("//")) {
                int step = 0;
                step += offSet;
                // Full stroke outline only on the first draw; later calls restroke just the words
                // they repaint.
                if(init){
                    canvas.drawText(mText, step, y, lpHight.getStrokePaint());
                }
                if (null != mWords) {
                    for (int i = 0; i < mWords.size(); i++) {
                        TimedText tempWord = mWords.get(i);
                        //init at first drawed
                        if (tempWord.progress < 0) {
                            if (i != 0) {
                                try {
                                    if(mText.length()>=mWords.get(i-1).charEnd)
                                        tempWord.progress = lpNormal.measureText(mText.substring(0, mWords.get(i - 1).charEnd));
                                    else
                                        tempWord.progress = tempWord.progress + lpNormal.measureText(mText.substring(0, mText.length()));
                                } catch (Exception ex) {
                                    tempWord.progress = tempWord.progress + lpNormal.measureText(mText);
                                }
                            } else {
                                tempWord.progress = 0;
                            }
                            
                            try {
                                if (i == (mWords.size() - 1)) {
                                    tempWord.mText = mText.substring(tempWord.charStart,mText.length());
                                } else {
                                    tempWord.mText = mText.substring(tempWord.charStart, tempWord.charEnd);
                                }
                            } catch (StringIndexOutOfBoundsException e) {
                                tempWord.mText = mText.substring(0, mText.length());
                            }
                        }
                        if (CurSweepWordIndex < 0) {
                            TimedText tempNextWord = null;
                            if (i < mWords.size() - 1) {
                                tempNextWord = mWords.get(i + 1);
                            }
                            float sweepProgress = 0;
                            float mark = 0;
                            // Before the first word starts the fraction is negative, e.g. start
                            // 1000, duration 400 and progress 800 give -0.5.
                            if (i == 0 && tempWord.mStartTime > progress) {
                                sweepProgress = (float) (progress - tempWord.mStartTime)/ tempWord.mDuration;
                                mark = sweepProgress;
                                CurSweepWordIndex = 0;
                            } else if (tempWord.mStartTime <= progress
                                    && (tempWord.mStartTime + tempWord.mDuration) >= progress) {
                                sweepProgress = (float) (progress - tempWord.mStartTime)/ tempWord.mDuration;
                                mark = sweepProgress;
                                CurSweepWordIndex = i;
                            } else if (null != tempNextWord && tempNextWord.mStartTime > progress) {
                                sweepProgress = (float) (progress - tempWord.mStartTime)/ tempWord.mDuration;
                                mark = sweepProgress;
                                CurSweepWordIndex = i;
                            }
                            // This shader is rebuilt for each word examined until the current one
                            // is found. The last one built is the current word's, and lpTemp is
                            // only drawn for that word.
                            final int[] colorShader = { lpNormal.getColor(),lpHight.getColor() };
                            final float[] alphaShader = { mark, sweepProgress };
                            // reset sweep hightlight color
                            float canvasWidth = 0;
                            try{
                                 if (CurSweepWordIndex == (mWords.size()-1)) {
                                      canvasWidth = lpTemp.measureText(mText.substring(tempWord.charStart, mText.length()));
                                  } else {
                                      if(mText.length()>=tempWord.charEnd)
                                          canvasWidth = (lpTemp.measureText(mText.substring(tempWord.charStart, tempWord.charEnd)));
                                      else
                                          canvasWidth = (lpTemp.measureText(mText.substring(tempWord.charStart, mText.length())));
                                  }
                              } catch (Exception e) {
                                  canvasWidth = (lpTemp.measureText(mText));
                              }
                              // The gradient starts at the word's cached x, so its stops line up
                              // with the painted word.
                              lpTemp.setShader(new LinearGradient(step + tempWord.progress, y,
                                      step + tempWord.progress + canvasWidth, y, colorShader, alphaShader, Shader.TileMode.CLAMP));
                          }

                        int tempindex = 1;// 1:normal,2:highlight,3:sweephightlight
                        if (i == CurSweepWordIndex) {
                            tempindex = 3;
                        } else if (i > CurSweepWordIndex && CurSweepWordIndex < 0) {
                            tempindex = 2;
                        }
                        // reset color
                        if (tempindex == 3) {
                            // The current word is repainted on every drawn call because its sweep
                            // fraction changes.
                            canvas.drawText(tempWord.mText, step + tempWord.progress, y, lpHight.getStrokePaint());
                            canvas.drawText(tempWord.mText, step + tempWord.progress, y, lpTemp);
                            tempWord.status = 3;// sweephightlight
                        } else if (tempindex != tempWord.status) {
                            // Other words are repainted only when their state differs from the
                            // cached status. Status 0 after a reset never matches, so every word
                            // paints once.
                            float wordStartX = step;
                            if (i != 0) {
                                try {
                                     if(mText.length()>=mWords.get(i-1).charEnd)
                                         wordStartX += (lpNormal.measureText(mText.substring(0, mWords.get(i - 1).charEnd)));    
                                     else
                                         wordStartX += (lpNormal.measureText(mText.substring(0, mText.length())));    
                                } catch (Exception ex) {
                                    wordStartX += (lpNormal.measureText(mText));
                                }
                            }
                            // State 2 (before the current word) uses lpNormal and state 1 (after
                            // it) uses lpHight.
                            LyricPaint tempPT = lpNormal;
                            if (tempindex == 1) {
                                tempPT = lpHight;
                            }
                            canvas.drawText(tempWord.mText, wordStartX, y, lpHight.getStrokePaint());
                            canvas.drawText(tempWord.mText, wordStartX, y, tempPT);
                            tempWord.status = tempindex;
                        }
                    }
                }
            }
        }
        return longWordsOver;
    }

    /**
     * Clears cached word states and the render key so the next drawWordsProgress or
     * drawWithProgress call repaints everything. Cached word positions and substrings are kept.
     */
    public final void resetProgress() {
        if(null!=mWords)
        for (int i = 0; i < mWords.size(); i++) {
            mWords.get(i).status = 0;
        }
        lastRenderKey = null;
    }
}
