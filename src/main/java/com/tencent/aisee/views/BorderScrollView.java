/*
 * Passes each scroll change to the one listener set and adds two edge calls worked out from the
 * new and old vertical offsets; with no listener it behaves as a plain ScrollView.
 */
package com.tencent.aisee.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.tencent.aisee.callback.OnScrollChangedListenerSimple;

/**
 * ScrollView that reports reaching its top and bottom edges.
 */
public class BorderScrollView extends ScrollView {

    private OnScrollChangedListenerSimple onScrollChangedListener;

    public BorderScrollView(Context context) {
        super(context);
    }

    public BorderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListenerSimple listener) {
        this.onScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener == null) {
            return;
        }
        onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        // Only the move onto the top edge is reported, not every event while resting there.
        if (t == 0 && oldt != 0) {
            onScrollChangedListener.onScrollTop();
        }
        View child = getChildAt(0);
        // The bottom counts as reached when offset plus height covers the child, e.g. 600 + 400 >=
        // 1000; only downward moves report it.
        if (child != null && t + getHeight() >= child.getMeasuredHeight() && t > oldt) {
            onScrollChangedListener.onScrollBottom();
        }
    }
}
