/*
 * Touch listener that returns true for every event, so each touch is consumed; PlayerActivity
 * attaches it to the lyric view.
 */
package com.tencent.qqmusicrecognition.view.player;

import android.view.MotionEvent;
import android.view.View;

public final class NoopTouchListener implements View.OnTouchListener {
    public static final NoopTouchListener INSTANCE = new NoopTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
