/*
 * Abstract base that shares a static default size and holds a scroller for its subclasses.
 */
package com.bribetro.lyric;

public abstract class LyricProvider {
    public static int defaultSize = 100;
    protected LyricScroller scroller;
}
