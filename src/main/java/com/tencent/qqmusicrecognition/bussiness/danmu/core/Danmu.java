package com.tencent.qqmusicrecognition.bussiness.danmu.core;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * One bullet comment: what it shows (text, subtitle, icons, backgrounds and their spacing) and where
 * it is on its track. The queue's layouter gives it a track, a size and a start; the painter places
 * it once its track has room and its motion moves it until it leaves the track.
 */
public class Danmu {
    /** 1 scrolls to the left (LeftScrollMotion), 2 to the right (RightScrollMotion). */
    public int motionType = 1;
    /** 50 is a low priority, which the drawers skip while they skip low priorities. */
    public int priority;
    public int trackIndex;
    public boolean placed;
    public boolean moving = true;
    public boolean alive = true;
    public float x;
    public float y;
    public float speed;
    public int width;

    public CharSequence text;
    public int textSize;
    public int textColor;
    public CharSequence subtitle;
    public int subtitleSize;
    public int subtitleColor;

    public Drawable background;
    public Drawable verticalBackground;
    public Bitmap leftBitmap;
    public Bitmap rightBitmap;
    public boolean showCircle;
    public int leftIconWidth;
    public int leftIconHeight;
    public int rightIconWidth;
    public int rightIconHeight;

    public int leftMargin;
    public int contentGap;
    public int textGap;
    public int paddingStart;
    public int paddingEnd;
    public int paddingTop;
    public int paddingBottom;
    public int verticalOffset;
    public int verticalPaddingTop;
    public int verticalPaddingBottom;
    public int verticalPaddingEnd;

    public void setAlive(boolean alive) {
        this.alive = alive;
    }
}
