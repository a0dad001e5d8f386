/*
 * Contract for driving horizontal scrolling: start and end positions with durations, a final x
 * position, and the scrolling state.
 */
package com.bribetro.lyric;

public interface LyricScroller {
    void setScrollStart(int scrollDuration, int startX);

    void setScrollEnd(int scrollDuration, int endX);


    boolean isScrolling();


    void setFinalXPos(int xPos);


    void setXScrolling(boolean scrolling);

}
