/*
 * A single-line text view that, when its text is too long, scrolls it to the end and back again
 * using a Scroller. refreshMarquee estimates how many characters fit and then either stops
 * scrolling or calls startScrolling, which begins an eased forward scroll. computeScroll, which
 * the view system calls while drawing, checks scroller.isFinished: after the forward leg it starts
 * a linear scroll back to zero, and after that it restarts the cycle. scrollStopped and
 * reverseScrollPending mark which phase is running.
 */
package com.tencent.qqmusicrecognition.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import androidx.appcompat.widget.AppCompatTextView;

public class InnerMarqueeScrollTextView extends AppCompatTextView {

    private Scroller scroller;
    boolean reverseScrollPending = false;
    /**
     * Works as a duration scale, not a speed: duration = scrollSpeed × distance / textWidth ms,
     * with a minimum of 5000. Example: text 600 px wide in a 300 px view scrolls 300 px over
     * 100000·300/600 = 50000 ms.
     */
    private int scrollSpeed = 100000;
    private int scrollOffset = 0;
    /**
     * True when no cycle is running; startScrolling continues only in that state.
     */
    private boolean scrollStopped = true;

    public InnerMarqueeScrollTextView(Context context) {
        this(context, null);
    }

    public InnerMarqueeScrollTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public InnerMarqueeScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // One line with no ellipsis, so the full text overflows horizontally and can be scrolled.
        setSingleLine();
        setEllipsize(null);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    private void startScrolling() {

        // Keeps a cycle that is already running from being restarted.
        if (!scrollStopped) {
            return;
        }

        setHorizontallyScrolling(true);

        scroller = new Scroller(getContext(), new AccelerateDecelerateInterpolator());
        setScroller(scroller);

        int textWidth = getTextWidth();

        // Forward distance is the text width that does not fit in the view width, past
        // scrollOffset.
        int widthNeedToScroll = textWidth - (getWidth() + scrollOffset);

        int duration = Math.max((Double.valueOf(scrollSpeed * widthNeedToScroll * 1.0 / textWidth)).intValue(), 5000);

        scroller.startScroll(scrollOffset, 0, widthNeedToScroll, 0, duration);

        scrollStopped = false;
        reverseScrollPending = true;
    }

    private int getTextWidth() {
        TextPaint textPaint = getPaint();
        Rect rect = new Rect();
        String tempWord = getText().toString();
        textPaint.getTextBounds(tempWord, 0, tempWord.length(), rect);

        return rect.width();
    }

    @Override
    public void computeScroll() {

        super.computeScroll();

        if (scroller == null) {
            return;
        }

        // The forward leg is done, so scroll back from its end to zero with a linear interpolator,
        // with the distance recomputed from the current text and width.
        if (scroller.isFinished() && !scrollStopped && reverseScrollPending) {

            scroller = new Scroller(getContext(), new LinearInterpolator());
            setScroller(scroller);

            int textWidth = getTextWidth();
            int widthNeedToScroll = textWidth - (getWidth() + scrollOffset);
            int duration = Math.max((Double.valueOf(scrollSpeed * widthNeedToScroll * 1.0 / textWidth)).intValue(), 5000);
            scroller.startScroll(widthNeedToScroll, 0, -widthNeedToScroll, 0, duration);
            reverseScrollPending = false;

        } else if (scroller.isFinished() && !scrollStopped && !reverseScrollPending) {

            // Both legs are done, so mark the view stopped first; otherwise startScrolling would
            // return without doing anything.
            scrollOffset = 0;
            scrollStopped = true;
            startScrolling();

        }
    }

    private void stopScrolling() {
        if (scroller == null) {
            return;
        }

        if (scrollStopped) {
            return;
        }

        scrollStopped = true;
        scrollOffset = 0;
        scroller.abortAnimation();
    }

    /**
     * Text that is empty or only whitespace stops scrolling. Otherwise the trimmed length is
     * compared with the estimated capacity: 30 characters against a capacity of 20 scrolls, and a
     * capacity of 0 never scrolls.
     */
    public final void refreshMarquee(int width) {

        scrollOffset = 0;

        if (getText() == null || getText().toString().trim().length() == 0) {
            stopScrolling();
            setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            return;
        }

        int maxCount = getMaxCharNumInternal();
        int textCount = getText().toString().trim().length();

        if (textCount < maxCount || maxCount == 0) {
            stopScrolling();
            setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        } else {
            setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            startScrolling();
            setGravity(Gravity.NO_GRAVITY);
        }
    }

    /**
     * Capacity = usable width / average character width, where the average is the text bounds
     * width divided by the trimmed length. The measured width is used before layout. Callers check
     * for empty text first, so the division has characters.
     */
    protected int getMaxCharNumInternal() {
        String text = getText().toString().trim();
        TextPaint textPaint = getPaint();
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);

        double singleCharWidth = (double) rect.width() / text.length();

        int displayWidth = getWidth() <= 0 ? getMeasuredWidth() : getWidth();
        int displayArea = displayWidth - getPaddingLeft() - getPaddingRight();
        int displayAreaMaxCharCount = (int) (displayArea / singleCharWidth);

        return displayAreaMaxCharCount;
    }
}
