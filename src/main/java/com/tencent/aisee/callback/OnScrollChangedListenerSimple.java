package com.tencent.aisee.callback;

/**
 * Scroll edges of a BorderScrollView; override the ones needed.
 */
public class OnScrollChangedListenerSimple {

    public void onScrollTop() {
    }

    public void onScrollBottom() {
    }

    public void onScrollChanged(int l, int t, int oldl, int oldt) {
    }
}
